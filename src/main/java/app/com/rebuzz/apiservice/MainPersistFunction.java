/*
 * A stateless RxJava mapping step. It hands each Main to DataManager.access$3100 for its side
 * effect and emits the same object unchanged, through the shared INSTANCE.
 */
package app.com.rebuzz.apiservice;

import app.com.rebuzz.model.Main;

import io.reactivex.functions.Function;

public final class MainPersistFunction implements Function<Main, Main>
{
    public static final MainPersistFunction INSTANCE = new MainPersistFunction();

    private MainPersistFunction() {
    }

    @Override
    public final Main apply(Main main) throws Exception {
        DataManager.access$3100(main);
        return main;
    }
}
