package com.py.hgm.hamgam.Utilities;

public class ApiPath {
    /**
     * Default server, returned only when the hamgam.server property is not set.
     */
    private static String ServerAddress = "https://api-staging.example/";
    public ApiPath() {}

    /** The system property hamgam.server, when set, points the app at another server. */
    public static String getServerAddress(){
        return System.getProperty("hamgam.server", ServerAddress);
    }
}
