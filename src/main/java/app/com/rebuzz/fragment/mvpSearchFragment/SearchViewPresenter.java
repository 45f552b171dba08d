/*
 * Declares the contract between a search screen and its data layer: MainView receives success and
 * error callbacks for autocomplete and full searches, and MainPresenter starts those two requests
 * from a SearchData body.
 */
package app.com.rebuzz.fragment.mvpSearchFragment;

import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bodymodel.SearchData;

public interface SearchViewPresenter {

    public interface MainView {
        boolean checkInternet();

        void mainValidateError();

        void searchAutoCompleteDataCallError(String message);

        void searchAutoCompleteDataCallSuccess(Main response);

        void searchDataCallError(String message);

        void searchDataCallSuccess(Main response);

    }

    public interface MainPresenter {

        void searchAutoCompleteData(SearchData searchData);

        void searchData(SearchData searchData);

    }
}
