/*
 * Holds the latest release under esAppUpgrade: the version name and code, the change text, the
 * download URL and the importance flag.
 */
package com.privirel.zhengfeishop.bean;

/**
 * The latest app release: versionCode as text, isImportant 1 for a forced update.
 */
public class UpgradeBean {

    private EsAppUpgradeBean esAppUpgrade;

    public EsAppUpgradeBean getEsAppUpgrade() {
        return esAppUpgrade;
    }

    public static class EsAppUpgradeBean {
        private String version;
        /**
         * Parse this before comparing it with a version code: as strings, "10" sorts before "9".
         */
        private String versionCode;
        private String content;
        private String url;
        /**
         * An absent key reads as 0, which means the update is not forced.
         */
        private int isImportant;

        public String getVersion() {
            return version;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getIsImportant() {
            return isImportant;
        }
    }
}
