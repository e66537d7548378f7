/*
 * Callbacks that report login success, a login error with a type and message, or loaded app
 * configuration.
 */
package app.login;

import com.myyearbook.m.entity.AppConfig;

import app.base.BaseView;

public interface LoginView extends BaseView {

    void showLoginSuccess();

    void showLoginError(int type, String message);

    void showConfig(AppConfig config);
}
