/*
 * One entry of the app list: four public strings that Gson fills.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.objects;

public class AddData {
    public String applink;
    public String counter;
    public String loader;
    public String ads;
}
