/*
 * Checks through the station's license manager whether the module's feature is present.
 * checkLicense throws when the feature is absent, isLicensed turns that into a boolean, and
 * handleUnlicensed logs a severe message for callers to use.
 */
package com.branonor.bacnetutilities.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseManager;
import javax.baja.sys.Sys;

public class OasLicenseChecker {

    private static final Logger log = Logger.getLogger("oasBACnetUtilities.bacnetservice");
    private static final String VENDOR = "ProSystems";
    private static final String FEATURE = "oasBacnetUtilities";

    public final static void handleUnlicensed() {
        log.severe(()->"Module not licensed!!! To order a license, contact Sample Vendor Ltd, please.");
    }

    /**
     * Only FeatureNotLicensedException is caught here; any other exception propagates to the
     * caller.
     */
    public final static boolean isLicensed() {
        boolean returnId = false;
        try {
            checkLicense();
            returnId = true;
        } catch (FeatureNotLicensedException fnle) {
            // The message is logged only when FINER logging is enabled, so by default a missing
            // license returns false without any log output.
            if(log.isLoggable(Level.FINER))
                log.severe(()->"Module not licensed!!! To order a license, contact Sample Vendor Ltd, please.");
        }
        return returnId;
    }

    public static void checkLicense() throws FeatureNotLicensedException {
        LicenseManager lMgr = Sys.getLicenseManager();
        // throws FeatureNotLicensedException when the feature is missing
        lMgr.getFeature(VENDOR, FEATURE);
    }
}
