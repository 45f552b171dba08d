/*
 * Forwards search and autocomplete requests to DataManager and relays each outcome to the MainView
 * given at construction: errors pass the message through, successes pass the Main response, with
 * no checks or changes in between. Callbacks call the stored view whenever they complete, without
 * checking its state.
 */
package app.com.rebuzz.fragment.mvpSearchFragment;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bodymodel.SearchData;

public class SearchModelImpl implements SearchViewPresenter.MainPresenter {

    DataManager dataManager;
    SearchViewPresenter.MainView mainView;

    public SearchModelImpl(SearchViewPresenter.MainView mainView, Context context) {
        this.mainView = mainView;
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public void searchAutoCompleteData(SearchData searchData) {
        // Autocomplete and full listing use separate DataManager calls and separate view
        // callbacks, so the view can tell the two results apart.
        dataManager.getSearchAutoCompleteData(searchData, new CallbackConfirmation() {
            @Override
            public void onError(String message) {
                mainView.searchAutoCompleteDataCallError(message);
            }

            @Override
            public void onSuccess(Main response) {
                mainView.searchAutoCompleteDataCallSuccess(response);
            }
        });
    }

    @Override
    public void searchData(SearchData searchData) {
        dataManager.getSearchListingData(searchData, new CallbackConfirmation() {
            @Override
            public void onError(String message) {
                mainView.searchDataCallError(message);
            }

            @Override
            public void onSuccess(Main response) {
                mainView.searchDataCallSuccess(response);
            }
        });
    }
}
