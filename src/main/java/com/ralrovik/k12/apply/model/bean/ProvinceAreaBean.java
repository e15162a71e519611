/*
 * Three-level region tree: a province holds CitiesBean entries, and each city holds CountiesBean
 * entries, with an int id and a name at every level. Every level is Serializable with a fixed UID,
 * so a whole tree can be serialized together. This works only if the List objects placed in it are
 * themselves serializable, such as ArrayList; otherwise Java serialization fails with
 * NotSerializableException.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceAreaBean implements Serializable{


    private static final long serialVersionUID = -4989480148803127167L;

    /**
     * Null until set, so code walking the tree must check each list level before iterating.
     */
    private List<CitiesBean> cities;
    private int provinceId;
    private String provinceName;

    public List<CitiesBean> getCities() {
        return cities;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Middle level of the tree: one city and its counties.
     */
    public static class CitiesBean implements Serializable{

        private static final long serialVersionUID = -5855158609057558978L;

        private int cityId;
        private String cityName;

        private List<CountiesBean> counties;

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public List<CountiesBean> getCounties() {
            return counties;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCounties(List<CountiesBean> counties) {
            this.counties = counties;
        }

        /**
         * Leaf level: a county id and name with no further children.
         */
        public static class CountiesBean implements Serializable{

            private static final long serialVersionUID = 6027347876086222228L;

            private int countyId;
            private String countyName;

            public int getCountyId() {
                return countyId;
            }

            public String getCountyName() {
                return countyName;
            }

            public void setCountyId(int countyId) {
                this.countyId = countyId;
            }

            public void setCountyName(String countyName) {
                this.countyName = countyName;
            }
        }
    }
}
