/*
 * Supplies ViewModels that need the app database; create builds only BookmarkViewModel, passing it
 * the stored database.
 */
package app.download;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solvobex.incognito.browser.core.storage.AppDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final AppDatabase database;

   public ViewModelFactory(AppDatabase database) {
      Intrinsics.checkNotNullParameter(database, "database");
      this.database = database;
   }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        BookmarkViewModel viewModel;
      // isAssignableFrom also matches supertypes, so a request for ViewModel itself also gets a
      // BookmarkViewModel. Any other class throws IllegalArgumentException.
      if (modelClass.isAssignableFrom(BookmarkViewModel.class)) {
         viewModel=new BookmarkViewModel(this.database);
      } else {
         throw new IllegalArgumentException("Illegal argument passed");
      }
   return (T) viewModel;
   }

}
