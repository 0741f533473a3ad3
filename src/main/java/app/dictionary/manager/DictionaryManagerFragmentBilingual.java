/*
 * Screen listing catalog dictionaries, with log-in, redeem and restore-purchases controls.
 * onAttach takes the shared DictionaryManager2 and the download controller, and onCreateView
 * builds the list and registers a catalog filter. onResume adds the change and action listeners,
 * and onStart subscribes to restore progress and results until onStop. One-shot requests arrive as
 * boolean flags in the arguments bundle (restore, show dictionary, sign in). They are acted on
 * once a view exists and then written back as false so they run once. Sign-in outcomes return
 * through onActivityResult with request code 4000, and any other request code is treated as a
 * billing result.
 */
package app.dictionary.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.utils_slovoed.font.FontsUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.analytics.events.ProductDescriptionScreenEvent;
import app.analytics.events.ScreenType;
import app.auth.Auth0Manager;
import app.dictionary.auth.AuthManager;
import app.auth.LoginController;
import app.dictionary.manager.billing.BillingResult;
import app.filter.DefaultFilterFactory;
import app.filter.DictionaryCategory;
import app.dictionary.manager.purchase.PurchaseResult;
import app.dictionary.manager.purchase.PurchaseResultType;
import app.screen.DictionaryScreen;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.decoration.DividerItemDecoration.DividerDecorationBuilder;
import app.common.args.BundleKeys;
import app.dictionary.utils.intent.IntentFlags;
import app.util.network.NetworkChecker;
import app.ui.dialogs.ConfirmDialogs;

import java.util.ArrayList;
import java.util.List;

public class DictionaryManagerFragmentBilingual extends BaseFragment
  implements
  View.OnClickListener,
  DictionaryManager2.DictionaryListChangeListener,
  ConfirmDialogs.ConfirmDialogListener,
  DictionaryItemView.DownloadItemListener {
  /**
   * Prefixed with the class name to keep it apart from other keys in the same saved-state bundle.
   */
  public static final String STATE_SUBS_EXPLANATION_KEY =
    DictionaryManagerFragmentBilingual.class.getName() +
    ".STATE_SUBS_EXPLANATION";

  /**
   * Taken from DictionaryManagerHolder in onAttach, and cast to DictionaryManagerImpl in several
   * places to reach screenOpener, authManager and filterFactory.
   */
  public DictionaryManager2 dictionaryManager = null;

  public RecyclerView recyclerView;
  public Button logInButton;
  public Button redeemButton;
  public View divider;

  /**
   * Catalog filter created in onCreateView and registered with downloadController, then removed
   * and nulled in onDestroy.
   */
  public ComponentFilter listener;
  public View rootView;

  public RecyclerView.Adapter adapter;

  public boolean subsExplanationShown = false;
  /**
   * Fetched under the "DOWNLOAD_CONTROLLER" name and used for selection, restoring purchases and
   * the restore progress streams; it may be null, so most uses check it first.
   */
  public DictionaryManager downloadController = null;
  /**
   * Kept so that isAdded can be checked before another restore dialog is opened.
   */
  public RestorePurchasesDialog restorePurchasesDialog;
  /**
   * Kept for the same isAdded check on the no-purchases dialog.
   */
  public NoPurchasesFoundDialog noPurchaseDialog;
  public View noDataHint;
  public View dictionariesScroller;
  /**
   * Holds the two restore subscriptions made in onStart; clear() in onStop disposes them and
   * leaves the container usable for the next onStart.
   */
  public io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
  /**
   * True while a sign-in flow runs; it drives the sign-in progress dialog and is saved in instance
   * state so the dialog returns after recreation.
   */
  public boolean signInInProgress = false;

  /**
   * When arguments arrive while a view exists, the one-shot flags are handled at once; otherwise
   * onResume picks them up.
   */
  @Override
  public void setArguments(Bundle savedInstanceState) {
    super.setArguments(savedInstanceState);
    if (getView() != null) {
      handleRestoreArguments();
      handleDictionaryArguments();
      handleSignInArguments();
    }
  }

  /**
   * If SHOW_DICTIONARY is set, starts a purchase for DICTIONARY_ID when that id is present, then
   * resets the flag so the same arguments do not buy twice.
   */
  public final void handleDictionaryArguments() {
    Bundle tempArgs = getArguments();
    if (tempArgs == null) {
      return;
    }
    boolean showDict = tempArgs.getBoolean(
      BundleKeys.SHOW_DICTIONARY,
      false
    );
    if (showDict) {
      DictionaryId currentId = tempArgs.getParcelable(
        BundleKeys.DICTIONARY_ID
      );
      if (currentId != null) {
        buyDictionary(currentId);
      }
      tempArgs.putBoolean(BundleKeys.SHOW_DICTIONARY, false);
      // Going through the overridden setArguments runs all three handlers again when a view
      // exists, and they now find this flag false.
      setArguments(tempArgs);
    }
  }

  /**
   * If RESTORE_PURCHASES is set, asks downloadController to restore purchases with this fragment
   * as the listener, then resets the flag.
   */
  public final void handleRestoreArguments() {
    Bundle tempArgs = getArguments();
    if (tempArgs == null) {
      return;
    }
    boolean restorePurchase = tempArgs.getBoolean(
      BundleKeys.RESTORE_PURCHASES,
      false
    );
    if (restorePurchase) {
      if (downloadController != null) {
        downloadController.restorePurchases(this);
      }
      tempArgs.putBoolean(BundleKeys.RESTORE_PURCHASES, false);
      // Calls super.setArguments so the override is skipped, and then runs the handlers directly
      // when a view exists.
      super.setArguments(tempArgs);
      if (getView() != null) {
        handleRestoreArguments();
        handleDictionaryArguments();
        handleSignInArguments();
      }
    }
  }

  /**
   * If SIGN_IN is set, starts the sign-in flow and then resets the flag.
   */
  public final void handleSignInArguments() {
    Bundle tempArgs = getArguments();
    if (tempArgs == null) {
      return;
    }
    boolean signIn = tempArgs.getBoolean(BundleKeys.SIGN_IN, false);
    if (signIn) {
      startSignIn();
      tempArgs.putBoolean(BundleKeys.SIGN_IN, false);
      setArguments(tempArgs);
    }
  }

  /**
   * Dispatches on the id of the tapped view. The item view selects the dictionary, opens its
   * description screen and logs a catalog description event. The buy, open and preview buttons go
   * to the purchase, open and preview paths.
   */
  @Override
  public void onDictionaryAction(DictionaryId dictionaryId, int actionId) {
    if (actionId == ViewIds.dictionary_view) {
      if (downloadController != null) {
        downloadController.selectDictionary(dictionaryId);
      }
      if (dictionaryManager != null) {
        ((DictionaryManagerImpl) dictionaryManager).screenOpener.showScreen(
          DictionaryScreen.DictionaryDescription
        );
        Analytics
          .getInstance()
          .logEvent(
            new ProductDescriptionScreenEvent(
              ScreenType.ALL_CATALOG
            )
          );
      }
    } else if (actionId == ViewIds.buy_dictionary_button) {
      buyDictionary(dictionaryId);
    } else if (actionId == ViewIds.open_dictionary_button) {
      Context context = getContext();
      if (context != null) {
        if (dictionaryManager != null) {
          dictionaryManager.openDictionary(context, dictionaryId, null, null);
        }
      }
    } else if (actionId == ViewIds.preview_button) {
      Context context = getContext();
      if (context != null) {
        if (dictionaryManager != null) {
          dictionaryManager.previewDictionary(context, dictionaryId);
        }
      }
    }
  }

  /**
   * Looks for an existing dialog by tag in the parent fragment manager and shows a new one only
   * when none is found; hiding dismisses it only if it is a DialogFragment.
   */
  public final void showRestoreProgress(boolean show) {
    if (getParentFragmentManager() != null) {
      Fragment o = getParentFragmentManager().findFragmentByTag("RestorePurchasesProgressDialogOALD10");
      if (show) {
        if (o == null) {
          RestorePurchasesProgressDialog.show(getParentFragmentManager());
        }
      } else if (o instanceof DialogFragment) {
        ((DialogFragment) o).dismiss();
      }
    }
  }

  /**
   * For 4000 the progress flag is cleared first, so the dialog closes whatever the outcome. Result
   * codes 1, 2 and 3 each pick a title and message, 0 and 5 return silently, and any other code
   * shows the generic connection error. For example, code 2 shows the no-licenses title with the
   * access-period-expired text.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 4000) {
      signInInProgress = false;
      updateSignInProgress();
      int title_id;
      int message_id;
      if (resultCode == 1) {
        title_id = StringIds.dictionary_manager_ui_bilingual_no_internet_connection;
        message_id =
          StringIds.dictionary_manager_ui_bilingual_no_internet_connection_message;
      } else if (resultCode == 2) {
        title_id = StringIds.dictionary_manager_ui_bilingual_no_licenses;
        message_id =
          StringIds.dictionary_manager_ui_bilingual_access_period_expired;
      } else if (resultCode == 3) {
        title_id = StringIds.dictionary_manager_ui_bilingual_connection_error;
        message_id =
          StringIds.dictionary_manager_ui_bilingual_no_licenses_message;
      } else if (
        resultCode == 0 ||
        resultCode == 5
      ) {
        return;
      } else {
        title_id = StringIds.dictionary_manager_ui_bilingual_connection_error;
        message_id =
          StringIds.dictionary_manager_ui_bilingual_connection_error_message;
      }
      showErrorDialog(title_id, message_id);
    } else {
      // Without intent data the result stays null and nothing is shown; OK runs onPurchaseSuccess,
      // and any other result goes to showPurchaseError.
      BillingResult result = null;
      if (data != null) {
        result = dictionaryManager.handleActivityResult(
          requestCode,
          resultCode,
          data
        );
      }
      if (result != null) {
        if (result == BillingResult.OK) {
          Context context = getContext();
          if (context != null) {
            dictionaryManager.onPurchaseSuccess(context, null);
          }
        } else {
          showPurchaseError(result);
        }
      }
    }
  }

  /**
   * A null result does nothing. An error carrying a billing result other than NO_INTERNET is shown
   * as a purchase error, and NO_INTERNET gets a network message. Types with ordinals 1 to 3 open a
   * purchase dialog, and any other type gets the general restore-problem message.
   */
  public final void handleRestoreResult(PurchaseResult prurchaseResult) {
    if (prurchaseResult != null) {
      int message_id;
      if (
        (
          PurchaseResultType.ERROR.equals(prurchaseResult.type) &&
          prurchaseResult.billingResult != null
        )
      ) {
        if (
          !BillingResult.NO_INTERNET.equals(prurchaseResult.billingResult)
        ) {
          showPurchaseError(prurchaseResult.billingResult);
          return;
        } else {
          message_id =
            StringIds.article_manager_ui_restore_purchasing_no_network_connection;
        }
      } else {
        // Ordinals of the result types that carry restored purchases
        switch (prurchaseResult.type.ordinal()) {
          case 1:
          case 2:
          case 3:
            if (dictionaryManager != null) {
              // Starts true and is ANDed once for each purchased dictionary, so it stays true only
              // if each of them is core or a subscription; with nothing purchased it stays true.
              boolean coreSubscription = true;
              List<Dictionary> dictionaries = dictionaryManager.getDictionaries();
              List<DictionaryId> purchased = new ArrayList<>(
                dictionaries.size()
              );
              for (Dictionary dictionary : dictionaries) {
                Dictionary.LicenseState billingInfo = dictionary.billingInfo;
                if (billingInfo.isPurchased()) {
                  purchased.add(dictionary.id);
                  coreSubscription &= billingInfo.isCore() || billingInfo.isSubscription();
                }
              }
              DialogFragment dialog = null;
              // NO_PURCHASES_FOUND with only core or subscription purchases, or none, shows the
              // no-purchases dialog; the isAdded check avoids opening a second copy while one is
              // attached.
              if (
                PurchaseResultType.NO_PURCHASES_FOUND.equals(
                  prurchaseResult.type
                ) &&
                coreSubscription
              ) {
                if (
                  noPurchaseDialog == null ||
                  !noPurchaseDialog.isAdded()
                ) {
                  dialog = noPurchaseDialog = new NoPurchasesFoundDialog();
                  dialog.show(getChildFragmentManager(), "NO_PURCHASE_DIALOG_TAG");
                }
                return;
              } else {
                // Otherwise an empty purchased list shows nothing, and a non-empty one opens the
                // restore dialog listing the purchased ids.
                if (purchased.isEmpty()) {
                  return;
                }
                if (
                  restorePurchasesDialog == null ||
                  !restorePurchasesDialog.isAdded()
                ) {
                  dialog =
                    restorePurchasesDialog =
                      RestorePurchasesDialog.newInstance(purchased);
                  dialog.show(
                    getChildFragmentManager(),
                    "RESTORE_PURCAHSES_DICTIONARIES_DIALOG_TAG"
                  );
                }
                return;
              }
            }
            return;
          default:
            message_id =
              StringIds.dictionary_manager_ui_bilingual_restore_purchases_general_problem;
            break;
        }
      }
      // Reached only for the no-network and general-problem cases, which are the two that set
      // message_id.
      showMessageDialog(getString(message_id));
    }
  }

  /**
   * Hides the log-in and redeem buttons and their divider once any dictionary is in
   * PURCHASED_USER_CORE, and shows them otherwise. It then re-syncs the sign-in dialog. It needs
   * dictionaryManager and the views from onCreateView to be set.
   */
  public final void updateDictionaryButtons() {
    boolean hasPurchasing = false;
    for (Dictionary dict : dictionaryManager.getDictionaries()) {
      if (dict.billingInfo.equals(Dictionary.LicenseState.PURCHASED_USER_CORE)) {
        hasPurchasing = true;
        break;
      }
    }
    logInButton.setVisibility(hasPurchasing ? View.GONE : View.VISIBLE);
    redeemButton.setVisibility(hasPurchasing ? View.GONE : View.VISIBLE);
    divider.setVisibility(hasPurchasing ? View.GONE : View.VISIBLE);
    updateSignInProgress();
  }

  /**
   * getInstance throws if the holder was never filled, and the download controller is fetched only
   * once. An explicit SELECTED_DICTIONARY id takes priority over SELECT_FIRST, which selects entry
   * 0 of the controller's array when that array is not empty.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    dictionaryManager = DictionaryManagerHolder.getInstance();
    if (downloadController == null) {
      downloadController = DictionaryManagerHolder
        .getInstance()
        .getController("DOWNLOAD_CONTROLLER");
    }

    Bundle args = getArguments();

    boolean markDirty = false;

    if (downloadController != null && args != null) {
      DictionaryId selectedId = args.getParcelable(
        BundleKeys.SELECTED_DICTIONARY
      );

      if (selectedId != null) {
        markDirty = true;
        downloadController.selectDictionary(selectedId);
      } else {
        boolean selectFirst = args.getBoolean(BundleKeys.SELECT_FIRST, false);
        if (selectFirst) {
          markDirty = true;
          Dictionary[] dictionaries = downloadController.getDictionaryArray();
          if (dictionaries.length > 0) {
            downloadController.selectDictionary(dictionaries[0].id);
          }
        }
      }

      // Clearing both keys stops a later attach from repeating the selection; this happens even
      // when SELECT_FIRST found an empty array.
      if (markDirty) {
        args.putParcelable(BundleKeys.SELECTED_DICTIONARY, null);
        args.putBoolean(BundleKeys.SELECT_FIRST, false);
      }
    }
  }

  /**
   * Resolves both string resources and shows them in an ErrorDialog on the activity's fragment
   * manager, so it needs an attached activity.
   */
  public final void showErrorDialog(int adding_title, int adding_message) {
    String title = getResources().getString(adding_title);
    String message = getResources().getString(adding_message);
    ErrorDialog.show(getActivity().getSupportFragmentManager(), title, message);
  }

  /**
   * Shows the same ErrorDialog with a null title.
   */
  public final void showMessageDialog(String message) {
    ErrorDialog.show(getActivity().getSupportFragmentManager(), null, message);
  }

  /**
   * Sets the progress flag and shows its dialog before anything else. The outcome is delivered to
   * onActivityResult through a PendingIntent result, and errors are sent into that same pending
   * result through Auth0Manager.sendError.
   */
  public final void startSignIn() {
    if (dictionaryManager != null) {
      signInInProgress = true;
      updateSignInProgress();
      AuthManager authManager = ((DictionaryManagerImpl) dictionaryManager).authManager;
      if (authManager != null) {
        Auth0Manager auth0Manager = (Auth0Manager) authManager;
        Activity activity = getActivity();
        if (activity != null) {
          // Clears the cancelled flag and resets the manager state before a new flow starts.
          auth0Manager.signInCancelled = false;
          auth0Manager.resetState();
          // The sign-in result comes back through U0 with request code 4000
          PendingIntent pendingResult = activity.createPendingResult(
            4000,
            new Intent(),
            IntentFlags.PENDING_RESULT_FLAGS
          );
          app.auth.SessionSource controller = auth0Manager.getController("DEFAULT_CONTROLLER");
          io.reactivex.functions.Consumer<Throwable> errorHandler =
            error -> Auth0Manager.sendError(pendingResult, error);
          io.reactivex.disposables.Disposable disposable = d.z.h_2
            .x0(
              activity,
              activity.getApplicationContext(),
              auth0Manager.account,
              auth0Manager.config
            )
            .subscribe(
              result -> Auth0Manager.onSignInSuccess(controller, pendingResult, errorHandler, result),
              error -> auth0Manager.onSignInFailure(errorHandler, controller, error)
            );
          // The subscription goes into Auth0Manager's static container, not this fragment's, so
          // onStop does not dispose it.
          Auth0Manager.disposables.add(disposable);
        }
      }
    }
  }

  /**
   * Works like showRestoreProgress, but is driven by signInInProgress and uses the sign-in
   * dialog's tag.
   */
  public final void updateSignInProgress() {
    boolean show = signInInProgress;
    if (getParentFragmentManager() != null) {
      Fragment o = getParentFragmentManager().findFragmentByTag("SignInProgressDialogOALD10");
      if (show) {
        if (o == null) {
          SignInProgressDialog.show(getParentFragmentManager());
        }
      } else if (o instanceof DialogFragment) {
        ((DialogFragment) o).dismiss();
      }
    }
  }

  /**
   * Restores the sign-in and explanation flags, then inflates the layout. It creates the catalog
   * filter and registers it, together with this fragment, with the download controller. Finally it
   * wires the click listeners, fonts, adapter and a colored divider.
   */
  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    if (
      savedInstanceState != null &&
      savedInstanceState.containsKey(
        "com.galmefen.dictionary_manager.DictionaryManagerFragmentBilingual.SIGN_IN_PROGRESS_TAG"
      )
    ) {
      signInInProgress =
        savedInstanceState.getBoolean(
          "com.galmefen.dictionary_manager.DictionaryManagerFragmentBilingual.SIGN_IN_PROGRESS_TAG"
        );
    }
    rootView =
      inflater.inflate(
        LayoutIds.fragment_dictionary_manager_bilingual,
        container,
        false
      );

    if (savedInstanceState != null) {
      subsExplanationShown =
        savedInstanceState.getBoolean(STATE_SUBS_EXPLANATION_KEY, false);
    }

    if (dictionaryManager != null) {
      listener =
        ((DefaultFilterFactory) ((DictionaryManagerImpl) dictionaryManager).filterFactory)
          .createFilter(DictionaryCategory.CATALOG);
    }

    if (downloadController != null) {
      if (listener != null) {
        downloadController.addListener(listener);
      }
      downloadController.addCallback(this);
    }

    recyclerView =
      rootView.findViewById(
        ViewIds.main_recycler_view
      );
    dictionariesScroller =
      rootView.findViewById(
        ViewIds.dictionaries_scroller
      );
    noDataHint =
      rootView.findViewById(
        ViewIds.no_data_result_hint
      );
    TextView restorePurchase =
      rootView.findViewById(
        ViewIds.restore_purchases
      );

    logInButton =
      rootView.findViewById(
        ViewIds.log_in_button
      );
    redeemButton =
      rootView.findViewById(
        ViewIds.redeem_code
      );
    divider =
      rootView.findViewById(
        ViewIds.divider_log_in_btn
      );
    logInButton.setOnClickListener(this);
    redeemButton.setOnClickListener(this);
    restorePurchase.setOnClickListener(this);
    TextView descriptionLabel =
      rootView.findViewById(
        ViewIds.dictionary_description_label_text_view
      );

    FontsUtils.setFontToTextViews(
      FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD,
      logInButton,
      redeemButton,
      descriptionLabel,
      restorePurchase
    );

    int layoutRes = LayoutIds.dictionary_view;

    // The update handler gets downloadController and the activity, and this fragment receives item
    // actions.
    adapter =
      new DictionaryListAdapter(
        new DictionaryUpdateHandler(this, downloadController, getActivity()),
        this,
        layoutRes
      );

    Context context = recyclerView.getContext();

    DividerDecorationBuilder divider = new DividerDecorationBuilder(context);
    divider.color =
      androidx.core.content.ContextCompat.getColor(
        context,
        ColorIds.BilingualDividerColor
      );

    recyclerView.addItemDecoration(divider.build());
    recyclerView.setAdapter(adapter);
    return rootView;
  }

  /**
   * Undoes the controller registrations from onCreateView and removes the change listener added in
   * onResume.
   */
  @Override
  public void onDestroy() {
    if (downloadController != null) {
      downloadController.removeCallback(this);
      if (listener != null) {
        downloadController.removeListener(listener);
        listener = null;
      }
    }
    if (dictionaryManager != null) {
      dictionaryManager.removeDictionaryChangeListener(this);
    }
    super.onDestroy();
  }

  /**
   * Detaches the adapter when the view goes; because adapter is null afterwards,
   * onDictionaryListChanged skips its refresh until a new view is built.
   */
  @Override
  public void onDestroyView() {
    if (recyclerView != null) {
      adapter = null;
      recyclerView.setAdapter(null);
      recyclerView = null;
    }
    super.onDestroyView();
  }

  /**
   * Clicks are ignored without a context. Redeem opens a web page only if some app resolves the
   * ACTION_VIEW intent, so startActivity is not called when nothing can handle it.
   */
  @Override
  public void onClick(View view) {
    Context context = getContext();
    int view_id = view.getId();
    if (context != null) {
      if (view_id == ViewIds.restore_purchases) {
        if (downloadController != null) {
          downloadController.restorePurchases(this);
        }
      } else if (view_id == ViewIds.log_in_button) {
        if (dictionaryManager != null) {
          startSignIn();
        }
      } else if (view_id == ViewIds.redeem_code) {
        Intent intent = new Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://publisher.example/redeem/")
        );
        Activity act = getActivity();
        if (act != null) {
          PackageManager pkManager = act.getPackageManager();
          if (intent.resolveActivity(pkManager) != null) {
            startActivity(intent);
          }
        }
      }
    }
  }

  /**
   * Exceptions from the refresh and the visibility switch are swallowed, but those from
   * updateDictionaryButtons, which runs before the try, are not. An item count of 0 shows the
   * no-data hint in place of the list.
   */
  @Override
  public void onDictionaryListChanged() {
    updateDictionaryButtons();
    try {
      if (adapter != null) {
        DictionaryListAdapter.class
          .cast(adapter)
          .refreshData();

        if (adapter.getItemCount() == 0) {
          noDataHint.setVisibility(View.VISIBLE);
          dictionariesScroller.setVisibility(View.GONE);
        } else {
          noDataHint.setVisibility(View.GONE);
          dictionariesScroller.setVisibility(View.VISIBLE);
        }
      }
    } catch (Exception e) {}
  }

  /**
   * Listeners are added while resumed, and argument flags are processed here because setArguments
   * handles them only once a view exists.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (dictionaryManager != null) {
      dictionaryManager.addDictionaryChangeListener(this);
      dictionaryManager.addActionListener(this);
      updateDictionaryButtons();
    }
    handleRestoreArguments();
    handleDictionaryArguments();
    handleSignInArguments();
  }

  /**
   * Both streams are observed on the main thread because their handlers show and dismiss dialogs;
   * errors are only printed.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (downloadController != null) {
      subscriptions
        .addAll(
          downloadController
            .observeRestoreProgress()
            .observeOn(
              io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(
              this::showRestoreProgress,
              Throwable::printStackTrace
            ),
          downloadController
            .observeRestoreResults()
            .observeOn(
              io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(
              this::handleRestoreResult,
              Throwable::printStackTrace
            )
        );
    }
  }

  /**
   * Disposing here means no restore dialog is shown while the fragment is stopped.
   */
  @Override
  public void onStop() {
    subscriptions.clear();
    super.onStop();
  }

  /**
   * Only tries a purchase when online, and the returned billing result goes straight to
   * showPurchaseError. When offline, the no-connection text and the undefined billing error text
   * are joined with a line separator.
   */
  public void buyDictionary(DictionaryId dictionaryId) {
    FragmentActivity act = getActivity();
    if (NetworkChecker.isOnline(act)) {
      showPurchaseError(
        dictionaryManager.purchase(act, dictionaryId, null)
      );
    } else {
      String err =
        getString(StringIds.dictionary_manager_ui_bilingual_no_internet_connection) +
        System.lineSeparator() +
        getString(
          StringIds.dictionary_manager_ui_bilingual_undefined_billing_error
        );
      showMessageDialog(err);
    }
  }

  /**
   * Acts only on the no-purchases tag with the View.NO_ID button code, forwarding the confirmation
   * to the manager.
   */
  @Override
  public void onDialogResult(String tag, int buttonCode, Bundle savedState) {
    if (
      buttonCode == View.NO_ID &&
      "RESTORE_PURCAHSES_RESULT_NO_DIALOG_TAG".equals(tag)
    ) {
      dictionaryManager.onNoPurchasesConfirmed();
    }
  }

  @Override
  public void onDialogShown(String tag, Dialog dialog, Bundle savedState) {}

  /**
   * Depends on the declaration order of BillingResult, so reordering its constants changes which
   * message appears. Ordinals 0 and 5 show nothing, and 3 shows already-owned. 11 shows the market
   * connection message and 12 the internet message, while 1, 4 and any other ordinal show the
   * undefined billing error.
   */
  public final void showPurchaseError(BillingResult result) {
    int msgId;
    // Ordinals of BillingResult
    switch (result.ordinal()) {
      case 0:
        return;
      case 1:
        msgId =
          StringIds.dictionary_manager_ui_bilingual_undefined_billing_error;
        break;
      case 3:
        msgId =
          StringIds.dictionary_manager_ui_bilingual_purchase_item_already_owned;
        break;
      case 4:
        msgId =
          StringIds.dictionary_manager_ui_bilingual_undefined_billing_error;
        break;
      case 5:
        return;
      case 11:
        msgId =
          StringIds.dictionary_manager_ui_bilingual_unavailable_connection_with_market;
        break;
      case 12:
        msgId =
          StringIds.dictionary_manager_ui_bilingual_no_internet_connection;
        break;
      default:
        msgId =
          StringIds.dictionary_manager_ui_bilingual_undefined_billing_error;
        break;
    }
    showMessageDialog(getString(msgId));
  }

  /**
   * Both keys match those read in onCreateView, so the explanation flag and the sign-in dialog
   * survive recreation.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(STATE_SUBS_EXPLANATION_KEY, subsExplanationShown);
    outState.putBoolean(
      "com.galmefen.dictionary_manager.DictionaryManagerFragmentBilingual.SIGN_IN_PROGRESS_TAG",
      signInInProgress
    );
  }
}
