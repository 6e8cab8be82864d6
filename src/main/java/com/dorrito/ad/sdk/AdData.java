/*
 * Plain serializable data holders with public fields and no behaviour of their own. AdData nests
 * AdBrand and AdInfo, while AdItem nests AdDisplayConfig and AdGroup, whose AdCreative holds
 * timing, size, tracking and delay parts. Every nested class implements Serializable, so a whole
 * graph can go through Java serialization as long as the objects placed in the raw Lists are
 * serializable too.
 */
package com.dorrito.ad.sdk;

import java.io.Serializable;
import java.util.List;

public class AdData implements Serializable {
    public String a;
    public String b;
    /**
     * Raw List, so element types are not checked at compile time and readers must cast each
     * element themselves.
     */
    public List c;
    public AdBrand d;
    public AdInfo e;

    public static class AdBrand implements Serializable {
        public String a;
        public String b;
        public String c;
    }

    public static class AdInfo implements Serializable {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i;
        public String j;
        public String k;
        public String l;
        public int m;
        public int n;
        public String o;
        public String p;
        public String q;
        public String r;
        public int s;
        public int t;
        public int u;
        public int v;
        public String w;
        public String x;
    }

    public static class AdItem implements Serializable {
        public String a;
        public String b;
        /**
         * Boolean wrappers rather than boolean, so these can be null and unboxing them without a
         * null check throws NullPointerException.
         */
        public Boolean e;
        public Boolean f;
        public AdDisplayConfig d;
        public AdGroup c;

        public static class AdDisplayConfig implements Serializable {
            /**
             * These initializers run only when an instance is built through its constructor; c
             * starts at 2 and the others at -1, while a and b stay at 0.
             */
            public int c = 2;
            public int d = -1;
            public int e = -1;
            public int f = -1;
            public int h = -1;
            public int i = -1;
            public int a;
            public int b;
            public String[] g;
        }

        public static class AdGroup implements Serializable {
            public int b;
            /**
             * Also a raw List, so its element type is left to whoever fills it.
             */
            public List a;

            public static class AdCreative implements Serializable {
                public AdTiming c;
                public AdSize f;
                public AdTracking e;
                public AdDelay d;
                public int a;
                public int b;

                public static class AdDelay implements Serializable {
                    public int a;
                }


                public static class AdSize implements Serializable {
                    public int a;
                    public int b;
                }

                public static class AdTracking implements Serializable {
                    public String[] a;
                    public int b;
                    public int c;
                }

                public static class AdTiming implements Serializable {
                    public int a;
                    public int b;
                    public int c;
                }

            }
        }
    }
}
