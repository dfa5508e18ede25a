package com.py.hgm.hamgam.Utilities;

public class ApiPath {
    private static String ServerAddress = "http://api-staging.example/";
    public ApiPath() {}

    public static String getServerAddress(){
        return ServerAddress;
    }
}
