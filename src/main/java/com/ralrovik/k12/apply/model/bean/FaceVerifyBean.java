/*
 * Serializable carrier for a face verification outcome: an integer result, a delta string, three
 * action images and one best image as byte arrays. Setters keep the array references they are
 * given and getters return the same references. Later edits to a passed array therefore show
 * through the bean.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

public class FaceVerifyBean implements Serializable {

    private static final long serialVersionUID = 4973080159415768333L;
    public static final int FACE_VERIFY_NOT_BEGIN = 1; //未开始
    public static final int FACE_VERIFY_ERROR = 2;//不通过
    public static final int FACE_VERIFY_SUCCESS = 4;//通过

    /**
     * Starts at 0, which matches none of the FACE_VERIFY_* constants (1, 2, 4), until setResult is
     * called.
     */
    private int result;
    private String delta;
    /**
     * Image arrays are stored as references, not copies, and a serialized bean carries their full
     * bytes.
     */
    private byte[] imageAction1;
    private byte[] imageAction2;
    private byte[] imageAction3;
    private byte[] imageBest;


    public String getDelta() {
        return delta;
    }

    public byte[] getImageAction1() {
        return imageAction1;
    }

    public byte[] getImageAction2() {
        return imageAction2;
    }

    public byte[] getImageAction3() {
        return imageAction3;
    }

    public byte[] getImageBest() {
        return imageBest;
    }

    public int getResult() {
        return result;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setImageAction1(byte[] imageAction1) {
        this.imageAction1 = imageAction1;
    }

    public void setImageAction2(byte[] imageAction2) {
        this.imageAction2 = imageAction2;
    }

    public void setImageAction3(byte[] imageAction3) {
        this.imageAction3 = imageAction3;
    }

    public void setImageBest(byte[] imageBest) {
        this.imageBest = imageBest;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
