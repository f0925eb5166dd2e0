// Stand-in for androidx.emoji EmojiCompat: holds the configuration and reports initialisation to the registered callbacks.
package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {

    private static volatile EmojiCompat sInstance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** Sets up the singleton once and tells the config's callbacks, on the main thread, that it is ready. */
    public static EmojiCompat init(Config config) {
        if (sInstance == null) {
            synchronized (EmojiCompat.class) {
                if (sInstance == null) {
                    sInstance = new EmojiCompat(config);
                    // Nothing is loaded in this stub, so every registered callback gets
                    // onInitialized and never onFailed, whereas the library first loads emoji
                    // metadata through its config and may report failure.
                    final List<InitCallback> callbacks = new ArrayList<>(config.initCallbacks);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (InitCallback callback : callbacks) callback.onInitialized();
                        }
                    });
                }
            }
        }
        return sInstance;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }

    public abstract static class Config {
        final List<InitCallback> initCallbacks = new ArrayList<>();
        boolean replaceAll;

        protected Config() {
        }

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Config registerInitCallback(InitCallback initCallback) {
            initCallbacks.add(initCallback);
            return this;
        }
    }
}
