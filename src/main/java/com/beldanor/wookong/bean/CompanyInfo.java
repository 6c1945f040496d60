/*
 * Groups contact data. tel is one Data entry, website is a list of Data entries, code is a
 * Platform with wx and wb entries, and company is a list of text lines. Data is the shared shape
 * for all entries, and each kind reads only the fields it needs. A part that was never filled
 * stays null, so callers check before use.
 */
package com.beldanor.wookong.bean;

import java.util.List;

/**
 * 联系我们：电话、官网、二维码、公司信息
 */
public class CompanyInfo {

    private Data tel;
    private Website website;
    private QrCode code;
    private Company company;

    public Data getTel() {
        return tel;
    }

    public Website getWebsite() {
        return website;
    }

    public QrCode getCode() {
        return code;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * One entry: tel uses data; a website uses name and url; a QR code uses name, imageUrl and url.
     */
    public static class Data {
        private String data;
        private String name;
        private String url;
        private String imageUrl;

        public String getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Wraps a list of Data entries, one per website, each read by name and url.
     */
    public static class Website {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }
    }

    /**
     * Holds the two QR code entries, wx and wb, inside Platform.
     */
    public static class QrCode {
        private Platform data;

        public Platform getData() {
            return data;
        }

        public static class Platform {
            private Data wx;
            private Data wb;

            public Data getWx() {
                return wx;
            }

            public Data getWb() {
                return wb;
            }
        }
    }

    /**
     * Lines of company information, kept in list order.
     */
    public static class Company {
        private List<String> data;

        public List<String> getData() {
            return data;
        }
    }
}
