/*
 * A bean for a coordinate result: x, y and a phone number kept as strings, plus a nested
 * CoordinateDtoBean. getLatitude and getLongitude parse the coordinate strings to Double and
 * return 0.0 when StringUtils.isEmpty reports them empty. The nested bean turns its "true" strings
 * into booleans.
 */
package com.elvitro.ilamp.data.remote.model;

import com.elvitro.ilamp.common.utils.StringUtils;

public class ExploreResultBean {

    /**
     * x : 0
     * y : 0
     * user_phone : 0
     */
    private String x;
    private String y;
    private String user_phone;
    private CoordinateDtoBean coordinateDto;

    public String getX() {
        return x;
    }

    /**
     * 纬度
     *
     * @return
     */
    public Double getLatitude() {
        // x is read as latitude; text that is not numeric makes Double.valueOf throw
        // NumberFormatException.
        return StringUtils.isEmpty(x) ? 0.0 : Double.valueOf(x);
    }

    /**
     * 经度
     *
     * @return
     */
    public Double getLongitude() {
        // y is read as longitude, with the same 0.0 default and parsing rule as getLatitude.
        return StringUtils.isEmpty(y) ? 0.0 : Double.valueOf(y);
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public CoordinateDtoBean getCoordinateDto() {
        return coordinateDto;
    }

    public void setCoordinateDto(CoordinateDtoBean coordinateDto) {
        this.coordinateDto = coordinateDto;
    }

    public static class CoordinateDtoBean {


        /**
         * coordinatePic :
         * coordinateContact :
         * url :
         */

        private String coordinatePic;
        private String coordinateContact;
        private String url;

        /**
         * Only the exact lowercase text "true" yields true; "True", "1" or any other value yields
         * false.
         */
        public boolean getCoordinatePic() {

            return !StringUtils.isEmpty(coordinatePic)&&"true".equals(coordinatePic);
        }

        public void setCoordinatePic(String coordinatePic) {
            this.coordinatePic = coordinatePic;
        }

        /**
         * Same rule as getCoordinatePic: only exact "true" maps to true.
         */
        public boolean getCoordinateContact() {
            return !StringUtils.isEmpty(coordinateContact)&&"true".equals(coordinateContact);
        }

        public void setCoordinateContact(String coordinateContact) {
            this.coordinateContact = coordinateContact;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
