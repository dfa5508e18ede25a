/*
 * Holds one user's data. UserProfileDBHelper fills it from a table row and writes it back to the
 * table. Constructors without an id leave ID at 0, and those without an age leave Age at 0.
 */
package com.py.hgm.hamgam.models;

public class userProfile {
    /*Main Properties*/

    public int ID;
    public String Name;
    public String Family;
    public String PhoneNumber;
    public String Password;
    public String DeviceID;
    public String UserGuID;
    public String Token;
    public int Age;
    /**
     * Not stored by UserProfileDBHelper, so it is null on every profile read back from the table.
     */
    public String Email ;

    /*Constructor*/

    public userProfile(){}

    /**
     * ID stays 0 here, which addUser does not mind since it never writes ID.
     */
    public userProfile(String name,String family,String phoneNumber,String password,String deviceID,String userGuid,String token){
        this.Name = name;
        this.Family = family;
        this.PhoneNumber= phoneNumber;
        this.Password=password;
        this.DeviceID=deviceID;
        this.UserGuID=userGuid;
        this.Token=token;
    }

    public userProfile(int id,String name,String family,String phoneNumber,String password,String deviceID,String userGuid,String token){
        this.ID=id;
        this.Name = name;
        this.Family = family;
        this.PhoneNumber= phoneNumber;
        this.Password=password;
        this.DeviceID=deviceID;
        this.UserGuID=userGuid;
        this.Token=token;
    }

    public userProfile(String name, String family, String phoneNumber, String password, String deviceID, String userGuid, String token,int age){
        this.Name = name;
        this.Family = family;
        this.PhoneNumber= phoneNumber;
        this.Password=password;
        this.DeviceID=deviceID;
        this.UserGuID=userGuid;
        this.Token=token;
        this.Age = age;
    }

    /**
     * The argument order matches column positions 0 to 8 as read by UserProfileDBHelper.
     */
    public userProfile(int id, String name, String family, String phoneNumber, String password, String deviceID, String userGuid, String token,int age){
        this.ID=id;
        this.Name = name;
        this.Family = family;
        this.PhoneNumber= phoneNumber;
        this.Password=password;
        this.DeviceID=deviceID;
        this.UserGuID=userGuid;
        this.Token=token;
        this.Age = age;
    }

}
