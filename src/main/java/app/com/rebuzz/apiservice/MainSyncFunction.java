/*
 * A stateless RxJava mapping step. It hands each Main to DataManager.access$3200 for its side
 * effect and emits the same object unchanged, through the shared INSTANCE.
 */
package app.com.rebuzz.apiservice;

import app.com.rebuzz.model.Main;

import io.reactivex.functions.Function;

public final class MainSyncFunction implements Function<Main, Main>
{
    public static final MainSyncFunction INSTANCE = new MainSyncFunction();

    private MainSyncFunction() {
    }

    @Override
    public final Main apply(Main main) throws Exception {
        DataManager.access$3200(main);
        return main;
    }
}
