/*
 * Shows a fixed right-to-left about page inside a WebView. onCreate turns on images, JavaScript,
 * DOM storage and mixed content in the WebView's settings, builds the HTML as one string in three
 * steps (opening markup, the body text, the closing tags), then hands the whole string to the
 * WebView in a single load.
 */
package com.py.hgm.hamgam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        WebView aboutView = (WebView) findViewById(R.id.about_View);
        aboutView.getSettings().setLoadsImagesAutomatically(true);
        aboutView.getSettings().setJavaScriptEnabled(true);
        aboutView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        aboutView.getSettings().setDomStorageEnabled(true);
        // The body is laid out right to left with justified lines, so the Persian text lines up
        // against the right edge.
        String _Body = "<!DOCTYPE html>" +
                "<head></head>" +
                "<body dir=\"rtl\"; " +
                "style=\"text-align:justify;\">" +
                "<div>";
        _Body +="همگام کمک میکنه شما همراهی بیشتری در رویدادهای مختلف سیاره گامبیت با بچه\u200cهاتون داشته باشین و بتونین وقت بیشتری با آنها بگذرونین." +
        " شما می تونین علاوه بر همراهی و حمایت از بچه\u200cهاتون برای انتخاب ماموریت\u200cهایی که قراره در دنیای واقعی انجام بدن، تجربه خرید کردن و آگاه شدن از اخبار و رویدادهای مربوط" +
                " به حوزه خانواده رو یکجا در این برنامه تجربه کنین." +
                "برای ارسال پیشنهادهاتون، یه ایمیل به آدرس Support@kids-planet.example بفرستین و یا در بخش <a href = \" http://kids-planet.example/" +
                        "%D8%AF%D8%B1%D8%A8%D8%A7%D8%B1%D9%87-%D8%B3%DB%8C%D8%A7%D8%B1%D9%87-%DA%86%DB%8C-%D9%81%DA%A9%D8%B1-%D9%85%DB%8C%DA%A9%D9%86%DB%8C%D8%9F/\" " +
                    "style=\"color:green;text-decoration:none\">" +
                    "\"چی فکر می کنی \"" +
                "</a> " +
                " پیشنهادتون رو برای ما بفرستین." +
                "<br/>تولید شده با عشق در سیاره گامبیت";
        // Appended last so the page is only closed after all of the text.
        _Body+="</div>" +
                "</body>" +
                "</html>";
        // The page is passed as data rather than fetched from a URL. The explicit UTF-8 charset
        // lets the non-Latin text render correctly.
        aboutView.loadData(_Body, "text/html; charset=utf-8", "utf-8");
    }
}
