/*
 * Builds full-size FrameLayout containers: the Factory creates a ContainerView, sizes it to match
 * its parent on both axes and gives it a random int id. create$default fills in omitted arguments
 * before delegating to create.
 */
package app.web;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Random;

public final class ContainerView extends FrameLayout {
  public static final Factory Companion = new Factory(null);

  public ContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public static final class Factory {
    private Factory() {
    }

    public Factory(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    /**
     * Bit 2 of mask resets attributeSet to null and bit 4 resets defStyleAttr to 0, while context
     * is never defaulted; for example, mask 6 calls create(context, null, 0).
     */
    public static ContainerView create$default(Factory factory, Context context, AttributeSet attributeSet, int defStyleAttr, int mask, Object marker) {
      if ((mask & 2) != 0) {
        attributeSet = null;
      }
      if ((mask & 4) != 0) {
        defStyleAttr = 0;
      }

      return factory.create(context, attributeSet, defStyleAttr);
    }

    public final ContainerView create(Context context, AttributeSet attrs, int defStyleAttr) {
      Intrinsics.checkNotNullParameter(context, "context");

      final ContainerView containerView = new ContainerView(context, attrs, defStyleAttr);

      containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      // The id comes from Random.nextInt, so it can be any int, including a negative one.
      containerView.setId(new Random().nextInt());


      return containerView;
    }
  }

}
