/*
 * App-wide configuration holder whose only content is the EnablesBean of per-game open flags; both
 * classes are plain getter and setter beans.
 */
package com.rennotix.autochesstools.model;

/**
 * 程序配置信息
 */
public class AppConfigModel {

    private EnablesBean enables;//各游戏开放状态

    public EnablesBean getEnables() {
        return enables;
    }

    public void setEnables(EnablesBean enables) {
        this.enables = enables;
    }

    /**
     * 0：维护中，1：开放
     */
    public static class EnablesBean {
        /**
         * Each flag is an int kept as set; an object whose flags were never set holds Java's
         * default 0, the maintenance value.
         */
        private int mobaEnable;
        private int wxwyEnable;
        private int cytus2Enable;

        public int getMobaEnable() {
            return mobaEnable;
        }

        public void setMobaEnable(int mobaEnable) {
            this.mobaEnable = mobaEnable;
        }

        public int getWxwyEnable() {
            return wxwyEnable;
        }

        public void setWxwyEnable(int wxwyEnable) {
            this.wxwyEnable = wxwyEnable;
        }

        public int getCytus2Enable() {
            return cytus2Enable;
        }

        public void setCytus2Enable(int cytus2Enable) {
            this.cytus2Enable = cytus2Enable;
        }
    }
}
