package com.bralerix.main.android.databean.info;

/**
 * Reply of app/address/getUserAddress.do: the user's default delivery address, or no info.
 * districtStr is the area as the district picker shows it.
 */
public class AddressResponse extends BaseResponseBean {

    private Bean info;

    public static class Bean {

        private String userName;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String districtStr;
        private String address;

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getDistrictStr() {
            return districtStr;
        }

        public String getAddress() {
            return address;
        }
    }

    @Override
    public Bean getData() {
        return info;
    }
}
