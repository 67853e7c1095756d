/*
 * The insets field, already set by super(state), decides whether the builder starts from existing
 * insets or starts empty. Each build call wraps the builder's result in a new CompatState.
 */
package compat;

import android.view.WindowInsets;

/** Builds through the platform's WindowInsets.Builder, seeded with the given insets. */
public class Api29Compat extends BaseCompat {
    final WindowInsets.Builder builder;

    public Api29Compat() {
        builder = new WindowInsets.Builder();
    }

    public Api29Compat(CompatState state) {
        super(state);
        builder = insets == null ? new WindowInsets.Builder() : new WindowInsets.Builder(insets);
    }

    @Override
    public CompatState build() {
        return new CompatState(builder.build());
    }
}
