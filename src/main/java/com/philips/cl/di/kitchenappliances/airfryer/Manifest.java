/*
 * Exposes the name of the app-defined maps-receive permission as a string constant.
 */
package com.philips.cl.di.kitchenappliances.airfryer;

public final class Manifest {
   public static final class permission {
        public static final String MAPS_RECEIVE = "com.philips.cl.di.kitchenappliances.airfryer.permission.MAPS_RECEIVE";
   }
}
