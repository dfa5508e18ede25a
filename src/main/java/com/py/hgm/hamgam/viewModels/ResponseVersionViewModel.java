/*
 * Reply model for version info; ForceUpdate is a Boolean, so it is null when absent.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseVersionViewModel {
    public String Version;
    public String Title;
    public String PublishDate;
    public String Message;
    public Boolean ForceUpdate;
}
