/*
 * Holds the team reply as plain data: one data object with two member lists, one per level of
 * invitation. The first level carries nickname, inviter column, level and phone; the second only
 * nickname and level. Every field is a String, with no checks.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * My team: the reply of fengxiao/member. plist are the members the user invited, pplist the
 * members they invited in turn.
 */
public class WoDeTuanDuiBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<PlistBean> plist;
        public List<PplistBean> pplist;

        public List<PlistBean> getPlist() {
            return plist;
        }

        public List<PplistBean> getPplist() {
            return pplist;
        }

        /**
         * The first-level and second-level entry types are kept apart: PplistBean has no member or
         * tele field, so code built on it cannot read them.
         */
        public static class PlistBean {
            public String nickname;
            /**
             * Shown in the inviter column.
             */
            public String member;
            public String level;
            public String tele;

            public String getNickname() {
                return nickname;
            }

            public String getMember() {
                return member;
            }

            public String getLevel() {
                return level;
            }

            public String getTele() {
                return tele;
            }
        }

        public static class PplistBean {
            public String nickname;
            public String level;

            public String getNickname() {
                return nickname;
            }

            public String getLevel() {
                return level;
            }
        }
    }
}
