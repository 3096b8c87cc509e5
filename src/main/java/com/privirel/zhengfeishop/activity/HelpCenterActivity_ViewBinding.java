/*
 * Looks up the help-center screen's views from a root view, stores them in HelpCenterActivity's
 * fields, and sends every click on them to the activity's single onViewClicked(View) method. The
 * constructor does all the binding in one pass and keeps a private reference to each view that got
 * a listener. unbind() must then be called exactly once to reverse that work: it clears the
 * activity's fields, then detaches each stored listener. In total it binds 30 activity fields, 25
 * of them clickable, plus 4 state icons and one list that only receive their views.
 */
package com.privirel.zhengfeishop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.view.MyTextView;

/**
 * Implements Unbinder so the caller can keep this object as a plain Unbinder and release all
 * bindings through unbind(); the object is useful only between construction and that single
 * unbind() call.
 */
public class HelpCenterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null here marks the bindings as already released,
   * which is how unbind() detects a second call.
   */
  private HelpCenterActivity target;

  /**
   * Each view-typed field here keeps one clickable view so unbind() can remove its listener after
   * the activity's own field has been nulled; there are 25, one per setOnClickListener call below.
   */
  private View view2131296346;

  private View view2131296810;

  private View view2131296799;

  private View view2131296802;

  private View view2131296800;

  private View view2131296806;

  private View view2131296957;

  private View view2131296955;

  private View view2131296958;

  private View view2131296956;

  private View view2131296954;

  private View view2131296938;

  private View view2131296948;

  private View view2131296947;

  private View view2131296937;

  private View view2131296936;

  private View view2131296931;

  private View view2131296932;

  private View view2131296924;

  private View view2131296925;

  private View view2131296926;

  private View view2131296992;

  private View view2131296991;

  private View view2131296990;

  private View view2131296989;

  /**
   * Binds against the window's decor view, so the activity must already have its layout attached
   * (for example by setContentView) before this runs, or the first required lookup fails.
   */
  public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed pattern: look up a required view, cast it to the field's declared type, store
   * it in the activity, and for clickable ones also remember it and attach a listener. The source
   * may be any view whose subtree contains every id used here.
   */
  public HelpCenterActivity_ViewBinding(final HelpCenterActivity target, View source) {
    this.target = target;

    // Reused local for each clickable view, so the same view can be cast into the activity field,
    // saved into its private field and given its listener.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source; the
    // description string names the field and method so the failure message points to what is
    // missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView fails if the found view is not an ImageView, so a layout change to the view type
    // shows up here at bind time rather than later at a field access.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // Saved before the listener is attached; without this reference unbind() could not reach the
    // view to clear its listener once target.back is null.
    view2131296346 = view;
    // DebouncingOnClickListener passes clicks to doClick but drops rapid repeats, so a fast double
    // tap does not call the activity handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same activity method with the clicked view,
        // so onViewClicked must tell the sources apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    // The search entry is bound the same way as back: stored in the activity, remembered
    // privately, and given a listener.
    view = Utils.findRequiredView(source, R.id.help_search, "field 'helpSearch' and method 'onViewClicked'");
    target.helpSearch = Utils.castView(view, R.id.help_search, "field 'helpSearch'", LinearLayout.class);
    view2131296810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, so no private field keeps it; unbind() only has to null the
    // activity's field for it.
    target.computerHelpState = Utils.findRequiredViewAsType(source, R.id.computer_help_state, "field 'computerHelpState'", ImageView.class);
    // The four section headers below are each paired with a state ImageView bound just before
    // them; the header is clickable, and its state icon is only looked up.
    view = Utils.findRequiredView(source, R.id.computer_help, "field 'computerHelp' and method 'onViewClicked'");
    target.computerHelp = Utils.castView(view, R.id.computer_help, "field 'computerHelp'", LinearLayout.class);
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shopcarHelpState = Utils.findRequiredViewAsType(source, R.id.shopcar_help_state, "field 'shopcarHelpState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.shopcar_help, "field 'shopcarHelp' and method 'onViewClicked'");
    target.shopcarHelp = Utils.castView(view, R.id.shopcar_help, "field 'shopcarHelp'", LinearLayout.class);
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.payHelpState = Utils.findRequiredViewAsType(source, R.id.pay_help_state, "field 'payHelpState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pay_help, "field 'payHelp' and method 'onViewClicked'");
    target.payHelp = Utils.castView(view, R.id.pay_help, "field 'payHelp'", LinearLayout.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.serviceHelpState = Utils.findRequiredViewAsType(source, R.id.service_help_state, "field 'serviceHelpState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.service_help, "field 'serviceHelp' and method 'onViewClicked'");
    target.serviceHelp = Utils.castView(view, R.id.service_help, "field 'serviceHelp'", LinearLayout.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Start of the clickable entries under the first section: six, each cast to MyTextView, so the
    // layout views at these ids must be that type or binding fails here.
    view = Utils.findRequiredView(source, R.id.computer_help_one, "field 'computerHelpOne' and method 'onViewClicked'");
    target.computerHelpOne = Utils.castView(view, R.id.computer_help_one, "field 'computerHelpOne'", MyTextView.class);
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.computer_help_two, "field 'computerHelpTwo' and method 'onViewClicked'");
    target.computerHelpTwo = Utils.castView(view, R.id.computer_help_two, "field 'computerHelpTwo'", MyTextView.class);
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.computer_help_three, "field 'computerHelpThree' and method 'onViewClicked'");
    target.computerHelpThree = Utils.castView(view, R.id.computer_help_three, "field 'computerHelpThree'", MyTextView.class);
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.computer_help_four, "field 'computerHelpFour' and method 'onViewClicked'");
    target.computerHelpFour = Utils.castView(view, R.id.computer_help_four, "field 'computerHelpFour'", MyTextView.class);
    view2131296956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.computer_help_five, "field 'computerHelpFive' and method 'onViewClicked'");
    target.computerHelpFive = Utils.castView(view, R.id.computer_help_five, "field 'computerHelpFive'", MyTextView.class);
    view2131296954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.computer_help_six, "field 'computerHelpSix' and method 'onViewClicked'");
    target.computerHelpSix = Utils.castView(view, R.id.computer_help_six, "field 'computerHelpSix'", MyTextView.class);
    view2131296938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Three entries for the shopping-cart section follow, bound with the same lookup, cast and
    // listener steps.
    view = Utils.findRequiredView(source, R.id.shopcar_help_one, "field 'shopcarHelpOne' and method 'onViewClicked'");
    target.shopcarHelpOne = Utils.castView(view, R.id.shopcar_help_one, "field 'shopcarHelpOne'", MyTextView.class);
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopcar_help_two, "field 'shopcarHelpTwo' and method 'onViewClicked'");
    target.shopcarHelpTwo = Utils.castView(view, R.id.shopcar_help_two, "field 'shopcarHelpTwo'", MyTextView.class);
    view2131296947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopcar_help_three, "field 'shopcarHelpThree' and method 'onViewClicked'");
    target.shopcarHelpThree = Utils.castView(view, R.id.shopcar_help_three, "field 'shopcarHelpThree'", MyTextView.class);
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The order and sendgoods entries that follow (two each) have no header or state icon bound in
    // this class.
    view = Utils.findRequiredView(source, R.id.order_help_one, "field 'orderHelpOne' and method 'onViewClicked'");
    target.orderHelpOne = Utils.castView(view, R.id.order_help_one, "field 'orderHelpOne'", MyTextView.class);
    view2131296936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_help_two, "field 'orderHelpTwo' and method 'onViewClicked'");
    target.orderHelpTwo = Utils.castView(view, R.id.order_help_two, "field 'orderHelpTwo'", MyTextView.class);
    view2131296931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendgoods_help_one, "field 'sendgoodsHelpOne' and method 'onViewClicked'");
    target.sendgoodsHelpOne = Utils.castView(view, R.id.sendgoods_help_one, "field 'sendgoodsHelpOne'", MyTextView.class);
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendgoods_help_two, "field 'sendgoodsHelpTwo' and method 'onViewClicked'");
    target.sendgoodsHelpTwo = Utils.castView(view, R.id.sendgoods_help_two, "field 'sendgoodsHelpTwo'", MyTextView.class);
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Three payment entries; they are separate views from payHelp and payHelpState bound earlier.
    view = Utils.findRequiredView(source, R.id.pay_help_one, "field 'payHelpOne' and method 'onViewClicked'");
    target.payHelpOne = Utils.castView(view, R.id.pay_help_one, "field 'payHelpOne'", MyTextView.class);
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_help_two, "field 'payHelpTwo' and method 'onViewClicked'");
    target.payHelpTwo = Utils.castView(view, R.id.pay_help_two, "field 'payHelpTwo'", MyTextView.class);
    view2131296926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_help_three, "field 'payHelpThree' and method 'onViewClicked'");
    target.payHelpThree = Utils.castView(view, R.id.pay_help_three, "field 'payHelpThree'", MyTextView.class);
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three seavices entries are the last clickable views; their ids use the same spelling as
    // the activity fields, so both must change together.
    view = Utils.findRequiredView(source, R.id.seavices_help_one, "field 'seavicesHelpOne' and method 'onViewClicked'");
    target.seavicesHelpOne = Utils.castView(view, R.id.seavices_help_one, "field 'seavicesHelpOne'", MyTextView.class);
    view2131296991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seavices_help_two, "field 'seavicesHelpTwo' and method 'onViewClicked'");
    target.seavicesHelpTwo = Utils.castView(view, R.id.seavices_help_two, "field 'seavicesHelpTwo'", MyTextView.class);
    view2131296990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seavices_help_three, "field 'seavicesHelpThree' and method 'onViewClicked'");
    target.seavicesHelpThree = Utils.castView(view, R.id.seavices_help_three, "field 'seavicesHelpThree'", MyTextView.class);
    view2131296989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list view is only looked up and cast, with no listener; it is the one RecyclerView this
    // class binds.
    target.whatYouFind = Utils.findRequiredViewAsType(source, R.id.what_you_find, "field 'whatYouFind'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HelpCenterActivity target = this.target;
    // A second call finds target already null and throws, so callers need to keep track of whether
    // they have unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above also catches a call that comes back in while the rest
    // of this method is still running.
    this.target = null;

    // Nulls all 30 fields the constructor set on the activity, clickable or not, so the activity
    // holds no view references after this point.
    target.back = null;
    target.helpSearch = null;
    target.computerHelpState = null;
    target.computerHelp = null;
    target.shopcarHelpState = null;
    target.shopcarHelp = null;
    target.payHelpState = null;
    target.payHelp = null;
    target.serviceHelpState = null;
    target.serviceHelp = null;
    target.computerHelpOne = null;
    target.computerHelpTwo = null;
    target.computerHelpThree = null;
    target.computerHelpFour = null;
    target.computerHelpFive = null;
    target.computerHelpSix = null;
    target.shopcarHelpOne = null;
    target.shopcarHelpTwo = null;
    target.shopcarHelpThree = null;
    target.orderHelpOne = null;
    target.orderHelpTwo = null;
    target.sendgoodsHelpOne = null;
    target.sendgoodsHelpTwo = null;
    target.payHelpOne = null;
    target.payHelpTwo = null;
    target.payHelpThree = null;
    target.seavicesHelpOne = null;
    target.seavicesHelpTwo = null;
    target.seavicesHelpThree = null;
    target.whatYouFind = null;

    // Each of the 25 stored views has its listener removed and its reference dropped. The
    // anonymous listeners capture target, so a view that outlives this binding would otherwise
    // keep the activity reachable and could still call onViewClicked after its fields are null.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296957.setOnClickListener(null);
    view2131296957 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
    view2131296954.setOnClickListener(null);
    view2131296954 = null;
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
    view2131296992.setOnClickListener(null);
    view2131296992 = null;
    view2131296991.setOnClickListener(null);
    view2131296991 = null;
    view2131296990.setOnClickListener(null);
    view2131296990 = null;
    view2131296989.setOnClickListener(null);
    view2131296989 = null;
  }
}
