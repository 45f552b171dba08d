package app.com.rebuzz.activity.mvp;

import app.com.rebuzz.model.Main;

/**
 * Hands out the view that a screen gives ApiManager for its list requests. A view passes answers on to the screen
 * only while it is the newest one handed out, so a page that answers after a reload is dropped instead of being
 * taken as page 1.
 */
public class LatestRequests {

    private final ViewPresenter.MainView screen;
    private int newest;

    public LatestRequests(ViewPresenter.MainView screen) {
        this.screen = screen;
    }

    /** A view for the requests made from now on; the answers to those made through earlier views are dropped. */
    public ViewPresenter.MainView next() {
        final int request = ++newest;
        return new ViewPresenter.MainView() {
            @Override
            public boolean isConnectedToInternet() {
                return screen.isConnectedToInternet();
            }

            @Override
            public void callSuccess(Main main) {
                if (request == newest) {
                    screen.callSuccess(main);
                }
            }

            @Override
            public void callError(String error) {
                if (request == newest) {
                    screen.callError(error);
                }
            }

            @Override
            public void showProgress() {
                screen.showProgress();
            }

            @Override
            public void hideProgress() {
                screen.hideProgress();
            }

            @Override
            public void noInternetError() {
                if (request == newest) {
                    screen.noInternetError();
                }
            }
        };
    }
}
