/*
 * Holds tables of drawable resource ids that other code finds by building a field name at run time
 * and reading the field reflectively, so the field names themselves are the lookup keys. The
 * nested sport table pairs each sport id with a selector drawable, and neither class can be
 * instantiated.
 */
package com.galvitra.yuehan;

/**
 * Resource tables looked up by name through reflection (CommonUtils.getResourceId).
 */
public final class AppResources {

    /**
     * Private so the table is read only through its static fields.
     */
    private AppResources() {
    }

    /**
     * Icon of each sport, one field per sport id named "yh_sport_icon_" + id. The ids are those the
     * server's sport list (code 502) uses.
     */
    public static final class SportIconResources {

        /**
         * A field is found by its name as text, so renaming a field or changing its number
         * detaches that sport's icon, and the compiler cannot catch the mismatch.
         */
        public static final int yh_sport_icon_2 = R.drawable.selector_basketball;
        public static final int yh_sport_icon_3 = R.drawable.selector_badminton;
        public static final int yh_sport_icon_4 = R.drawable.selector_running;
        public static final int yh_sport_icon_5 = R.drawable.selector_football;
        public static final int yh_sport_icon_6 = R.drawable.selector_golf;
        public static final int yh_sport_icon_7 = R.drawable.selector_slide;
        public static final int yh_sport_icon_8 = R.drawable.selector_fitness;
        public static final int yh_sport_icon_9 = R.drawable.selector_volleyball;
        public static final int yh_sport_icon_10 = R.drawable.selector_table_tennis;
        public static final int yh_sport_icon_11 = R.drawable.selector_riding;
        public static final int yh_sport_icon_12 = R.drawable.selector_billiards;
        public static final int yh_sport_icon_13 = R.drawable.selector_tennis;
        public static final int yh_sport_icon_14 = R.drawable.selector_swimming;
        public static final int yh_sport_icon_15 = R.drawable.selector_bowling;
        public static final int yh_sport_icon_16 = R.drawable.selector_yoga;
        /**
         * Ids 17 to 21 and 23 have no field, so a name built from one of them matches nothing in
         * this table.
         */
        public static final int yh_sport_icon_22 = R.drawable.selector_outdoor;
        public static final int yh_sport_icon_24 = R.drawable.selector_other;

        /**
         * Private for the same reason as the outer class: only the constants are meant to be used.
         */
        private SportIconResources() {
        }
    }
}
