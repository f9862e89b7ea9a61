package com.jh.news.com.utils;

import com.jh.common.application.PublicApplication;

/**
 * The news app's Application, named in the manifest.
 */
public class NewsApplication extends PublicApplication {
}
