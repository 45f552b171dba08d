/*
 * A stateless RxJava mapping step. It hands each Main to DataManager.access$3000 for its side
 * effect and emits the same object unchanged, through the shared INSTANCE.
 */
package app.com.rebuzz.apiservice;

import app.com.rebuzz.model.Main;

import io.reactivex.functions.Function;

public final class MainRefreshFunction implements Function<Main, Main>
{
    public static final MainRefreshFunction INSTANCE = new MainRefreshFunction();

    private MainRefreshFunction() {
    }

    @Override
    public final Main apply(Main main) throws Exception {
        DataManager.access$3000(main);
        return main;
    }
}
