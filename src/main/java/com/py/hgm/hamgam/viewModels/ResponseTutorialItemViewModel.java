/*
 * Reply model for a tutorial item; TutorialType is an int that reads as 0 when absent.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseTutorialItemViewModel {
    public long ID;
    public String Title;
    public String Content;
    public String CoverUrl;
    public int TutorialType;
    public String VideoUrl;
}
