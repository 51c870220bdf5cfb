// Stand-in for the web view library's OnTitleProgressCallback: page title and load progress.
package me.jingbin.web;

public class OnTitleProgressCallback {

    public void onReceivedTitle(String title) {
    }

    public void onProgressChanged(int newProgress) {
    }
}
