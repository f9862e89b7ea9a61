package com.jh.common.application;

import com.jh.common.app.application.JHApplication;

/**
 * The application layer shared by the app's modules.
 */
public class PublicApplication extends JHApplication {
}
