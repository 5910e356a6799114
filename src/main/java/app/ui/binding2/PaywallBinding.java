/*
 * Abstract binding base for the paywall layout. It holds non-null references to the monthly and
 * annual plan containers, titles, prices and badges, the resolve, restore and terms buttons, the
 * price-reduction container and the failure text. A subclass reads the nullable BillingViewModel
 * field when it binds, and that field is how the screen receives its data.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quanoria.android.apps.billing.lib.android.ui.main.BillingViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class PaywallBinding extends ViewDataBinding {
    public static final int CLASS_INIT_MARKER;

    static {
        CLASS_INIT_MARKER = 0;
    }

    @NonNull
    public final ConstraintLayout annualContainer;
    @NonNull
    public final MaterialTextView monthlyTitle;
    @NonNull
    public final MaterialTextView monthlyPrice;
    @NonNull
    public final MaterialTextView monthlyDescription;
    @NonNull
    public final ConstraintLayout annualBadge;
    @NonNull
    public final ConstraintLayout monthlyBadge;

    @NonNull
    public final ConstraintLayout monthlyContainer;
    @NonNull
    public final MaterialTextView annualTitle;
    @NonNull
    public final MaterialTextView annualPrice;
    @NonNull
    public final MaterialButton resolveButton;
    @NonNull
    public final MaterialButton restoreButton;
    @NonNull
    public final MaterialButton termsButton;
    @NonNull
    public final ConstraintLayout priceReductionContainer;
    @NonNull
    public final MaterialTextView failureText;

    /**
     * Assigned directly, and nothing here marks the binding dirty, so a new value shows only after
     * the next rebind that re-reads it, such as one started by invalidateAll.
     */
    @Nullable
    public BillingViewModel viewModel;

    public PaywallBinding(View root, ConstraintLayout annualContainer, MaterialTextView monthlyTitle,
            MaterialTextView monthlyPrice, MaterialTextView monthlyDescription, ConstraintLayout annualBadge,
            ConstraintLayout monthlyBadge, ConstraintLayout monthlyContainer, MaterialTextView annualTitle,
            MaterialTextView annualPrice, MaterialButton resolveButton, MaterialButton restoreButton,
            MaterialButton termsButton, ConstraintLayout priceReductionContainer, MaterialTextView failureText) {
        // Five observed local fields, one for each view-model StateFlow that the subclass watches
        // under slot ids 0 to 4.
        super(null, root, 5);
        // Arguments are stored in the same order as they are declared, and the subclass passes
        // them through unchanged.
        this.annualContainer = annualContainer;
        this.monthlyTitle = monthlyTitle;
        this.monthlyPrice = monthlyPrice;
        this.monthlyDescription = monthlyDescription;
        this.annualBadge = annualBadge;
        this.monthlyBadge = monthlyBadge;
        this.monthlyContainer = monthlyContainer;
        this.annualTitle = annualTitle;
        this.annualPrice = annualPrice;
        this.resolveButton = resolveButton;
        this.restoreButton = restoreButton;
        this.termsButton = termsButton;
        this.priceReductionContainer = priceReductionContainer;
        this.failureText = failureText;
    }
}
