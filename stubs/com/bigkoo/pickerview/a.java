/*
 * Stand-in for the date picker of bigkoo's Android-PickerView, which no registry here serves.
 * Written from its caller, ApplyMerchandiseActivity, under the obfuscated names it uses (a, a.a_2,
 * a.b). A plain date dialog of the platform: the chosen date goes to the caller's listener.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/** A date picker dialog within a range, starting on a given date. */
public class a {

    /** Told the date the user chose, with the picker's view. */
    public interface b {
        void a(Date date, View v);
    }

    /** Builds the picker. */
    public static class a_2 {
        private final Context context;
        private final b listener;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public a_2(Context context, b listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hour, minute, second are shown. The platform dialog shows
         * year, month and day.
         */
        public a_2 a(boolean[] type) {
            return this;
        }

        /** The labels after year, month, day, hour, minute, second; the platform dialog has its own. */
        public a_2 a(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /** A display option of the wheels; the platform dialog has none. */
        public a_2 a(boolean option) {
            return this;
        }

        /** The date shown first. */
        public a_2 a(Calendar date) {
            this.date = date;
            return this;
        }

        /** The text size of the wheels; the platform dialog keeps its own. */
        public a_2 a(int size) {
            return this;
        }

        /** The first and the last date that can be chosen. */
        public a_2 a(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The view the picker is shown in; the platform dialog is a window of its own. */
        public a_2 a(ViewGroup decorView) {
            return this;
        }

        public a a() {
            return new a(this);
        }
    }

    private final a_2 options;
    private Calendar date;

    private a(a_2 options) {
        this.options = options;
        this.date = options.date;
    }

    /** The date shown when the picker opens. */
    public void a(Calendar date) {
        this.date = date;
    }

    /** Opens the dialog; choosing a date hands it to the listener. */
    public void show() {
        Calendar shown = date != null ? date : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(options.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                options.listener.a(chosen.getTime(), view);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (options.start != null) {
            dialog.getDatePicker().setMinDate(options.start.getTimeInMillis());
        }
        if (options.end != null) {
            dialog.getDatePicker().setMaxDate(options.end.getTimeInMillis());
        }
        dialog.show();
    }
}
