/*
 * Holds the seven search engines the browser offers and looks them up by numeric id code. Each
 * engine is built once into a static field and shared, except DuckDuckGo, which a Kotlin Lazy
 * builds on the first Companion.getDuckDuckGo() call. getEngineById compares the id with each
 * SearchEngineId code and otherwise falls back to the provider's default engine. getAllEngines
 * returns the engines in a display order that differs from the lookup order.
 */
package com.solvobex.incognito.browser.ui.helper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import app.attrs.SearchEngineProvider;
import app.settings.SearchEngine;
import app.settings.SearchEngineId;

import com.solvobex.incognito.browser.R;

public final class SearchEngineFactory {

    /**
     * The Companion constructor is private, so this field holds its only instance.
     */
    public static final Companion Companion = new Companion();

    private static final SearchEngine google = new SearchEngine(
            SearchEngineId.GOOGLE,
            "Google",
            "https://www.google.com/search?q=",
            R.drawable.ic_engine_google,
            null,
            16,
            null
    );

    /**
     * Unlike the others, Bing uses the five-argument constructor, with an empty string in the last
     * slot.
     */
    private static final SearchEngine bing = new SearchEngine(
            SearchEngineId.BING,
            "Bing",
            "https://www.bing.com/search?q=",
            R.drawable.ic_engine_bing,
            ""
    );

    private static final SearchEngine ecosia = new SearchEngine(
            SearchEngineId.ECOSIA,
            "Ecosia",
            "https://www.ecosia.org/search?tt=395f7815&q=",
            R.drawable.ic_engine_ecosia,
            null,
            16,
            null
    );

    private static final SearchEngine yahoo = new SearchEngine(
            SearchEngineId.YAHOO,
            "Yahoo",
            "http://search.yahoo.com/search?p=",
            R.drawable.ic_engine_yahoo,
            null,
            16,
            null
    );

    private static final SearchEngine aol = new SearchEngine(
            SearchEngineId.AOL,
            "AOL",
            "https://search.aol.com/aol/search?q=",
            R.drawable.ic_engine_aol,
            null,
            16,
            null
    );

    /**
     * LazyKt.lazy uses synchronized initialization by default, so concurrent first calls still
     * build one engine.
     */
    private static final Lazy duckDuckGoLazy = LazyKt.lazy(
            () -> new SearchEngine(
                    SearchEngineId.DUCK_DUCK_GO,
                    "DuckDuckGo",
                    "https://duckduckgo.com/?q=",
                    R.drawable.ic_engine_duckduckgo,
                    null,
                    16,
                    null
            )
    );

    private static final SearchEngine youtube = new SearchEngine(
            SearchEngineId.YOUTUBE,
            "Youtube",
            "https://www.youtube.com/results?search_query=",
            R.drawable.ic_engine_youtube,
            null,
            16,
            null
    );

    public static final class Companion {

        private Companion() {
        }

        /**
         * Private, yet callable from the outer class, because Java lets an enclosing class reach a
         * nested class's private members.
         */
        private SearchEngine getDuckDuckGo() {
            return (SearchEngine) duckDuckGoLazy.getValue();
        }
    }

    public final SearchEngine getEngineById(int id) {
        int googleId = SearchEngineId.GOOGLE.getCode();
        int bingId = SearchEngineId.BING.getCode();
        int ecosiaId = SearchEngineId.ECOSIA.getCode();
        int yahooId = SearchEngineId.YAHOO.getCode();
        int aolId = SearchEngineId.AOL.getCode();
        int ddgId = SearchEngineId.DUCK_DUCK_GO.getCode();
        int youtubeId = SearchEngineId.YOUTUBE.getCode();

        // Example: an id matching no code enters this method again with the default engine's code,
        // so if that default is BING the result is bing.
        return id == googleId ? google :
               id == bingId ? bing :
               id == ecosiaId ? ecosia :
               id == yahooId ? yahoo :
               id == aolId ? aol :
               id == ddgId ? Companion.getDuckDuckGo() :
               id == youtubeId ? youtube :
               getEngineById(SearchEngineProvider.INSTANCE.getDefaultEngine().getCode());
    }

    /**
     * A new ArrayList on each call, so callers may add or remove entries without changing the
     * factory; the engine objects in it are shared.
     */
    public final List getAllEngines() {
        List result = new ArrayList();
        result.addAll(CollectionsKt.listOf(new SearchEngine[]{
                google, bing, ecosia, youtube, yahoo, aol, Companion.getDuckDuckGo()
        }));
        return result;
    }
}
