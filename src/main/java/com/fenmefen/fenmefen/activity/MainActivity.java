/*
 * Hosts the app's main screen: a navigation drawer whose sections each own a back stack of
 * fragments, shown one at a time in the main container. A drawer selection sets selectedStackIndex
 * and shows the top of that section's stack, creating the root fragment and its presenter on first
 * use. pushFragment and navigateBack grow and shrink the current stack and keep the up arrow in
 * step with its depth. Login state from Session, EventBus events and notification extras decide
 * which menu items are visible and which section opens. If the startup device check fails, only a
 * warning dialog is built, and the lifecycle and back handlers check warningDialog before touching
 * views.
 */
package com.fenmefen.fenmefen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenmefen.R;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventKey;
import com.fenmefen.fenmefen.events.EventMarker;
import com.fenmefen.fenmefen.events.EventMessage;
import com.fenmefen.fenmefen.fragment.BaseFragment;
import com.fenmefen.fenmefen.fragment.ChargePointsFragment;
import com.fenmefen.fenmefen.fragment.ChargingProcessesFragment;
import com.fenmefen.fenmefen.fragment.ConsumptionFragment;
import com.fenmefen.fenmefen.fragment.FaqScreenFragment;
import com.fenmefen.fenmefen.fragment.ImprintFragment;
import com.fenmefen.fenmefen.fragment.LoginFragment;
import com.fenmefen.fenmefen.fragment.MyBillsFragment;
import com.fenmefen.fenmefen.fragment.ProfileFragment;
import com.fenmefen.fenmefen.fragment.QrCodeScannerFragment;
import com.fenmefen.fenmefen.fragment.SimpleSocketFragment;
import com.fenmefen.fenmefen.fragment.SmartCablesFragment;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.session.Session;
import com.fenmefen.fenmefen.presenter.AccountSettingsPresenter;
import com.fenmefen.fenmefen.presenter.CablesPresenter;
import com.fenmefen.fenmefen.presenter.ChargePointsMapPresenter;
import com.fenmefen.fenmefen.presenter.ChargingOverviewPresenter;
import com.fenmefen.fenmefen.presenter.ConsumptionPresenter;
import com.fenmefen.fenmefen.presenter.FleetManagerPresenter;
import com.fenmefen.fenmefen.presenter.HelpPresenter;
import com.fenmefen.fenmefen.presenter.InvoicesPresenter;
import com.fenmefen.fenmefen.presenter.SsoPresenter;
import com.fenmefen.fenmefen.presenter.SupportLinksPresenter;
import com.fenmefen.fenmefen.presenter.UrlPresenter;
import com.fenmefen.fenmefen.util.DateTimeUtils;
import com.fenmefen.fenmefen.util.NetworkUtils;
import com.fenmefen.fenmefen.util.PreferenceStore;
import com.fenmefen.fenmefen.util.RootDetector;
import com.fenmefen.fenmefen.util.SecurityProviderUpdater;
import com.fenmefen.fenmefen.util.AppIntegrityChecker;
import com.fenmefen.fenmefen.util.ThemeUtils;

import app.strings.StringTable;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.joda.time.DateTime;

public class MainActivity extends BaseActivity {

    static {
        // Runs once when the class loads, before any onCreate inflates layouts, so AppCompat can
        // use vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private FrameLayout progressOverlay;
    private MainActivity.HeaderHolder headerHolder;
    private SessionCallback preferences;
    /**
     * Each drawer section has one back stack, and getStack maps indices 0 to 7 and 9 onto them in
     * declaration order. The bottom entry is the section's root fragment, created lazily by its
     * get...Fragment method, and the top is the screen the section shows.
     */
    private Stack<BaseFragment> chargePointsStack = new Stack<>();
    private Stack<BaseFragment> chargingProcessesStack = new Stack<>();
    private Stack<BaseFragment> smartCablesStack = new Stack<>();
    private Stack<BaseFragment> simpleSocketsStack = new Stack<>();
    private Stack<BaseFragment> qrCodeStack = new Stack<>();
    private Stack<BaseFragment> billsStack = new Stack<>();
    private Stack<BaseFragment> profileStack = new Stack<>();
    private Stack<BaseFragment> customerSupportStack = new Stack<>();
    private Stack<BaseFragment> loginStack = new Stack<>();
    /**
     * Hides the soft keyboard on every slide step of the drawer; the other drawer callbacks are
     * empty.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            hideKeyboard();
        }

        @Override
        public void onDrawerOpened(View drawerView) { }

        @Override
        public void onDrawerClosed(View drawerView) { }

        @Override
        public void onDrawerStateChanged(int newState) { }
    };
    /**
     * Holds the EventBus subscription and is cleared in onDestroy, so events stop reaching this
     * activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Non-null only when the startup device check failed, and then it marks that the normal views,
     * navigationHandler and progressOverlay were never set up.
     */
    private AlertDialog warningDialog = null;
    private NavigationHandler navigationHandler;
    /**
     * Section currently shown, in getStack's numbering: 0 to 7 or 9 for a stacked section, or -1
     * for the imprint screen, which has no stack.
     */
    private int selectedStackIndex;

    /**
     * Takes one of two exclusive paths: it shows only the blocking warning dialog, or it builds
     * the full drawer UI. On the warning path, fields such as navigationHandler, headerHolder and
     * progressOverlay stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because null is passed instead of savedInstanceState, no saved fragments are restored
        // after recreation, which matches the section stacks, since these always start empty.
        super.onCreate(null);
        // If either check reports true, no layout is inflated, and both the dialog's button and
        // its dismissal finish the activity.
        if (new RootDetector().isDeviceRooted() || new AppIntegrityChecker().isTampered()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(R.string.WARNING_INSECURE)
                    .setPositiveButton(R.string.WARNING_INSECURE_ACTION, (dialog, which) -> onWarningConfirmed(dialog, which))
                    .setOnDismissListener(dialog -> onWarningDismissed(dialog));
            warningDialog = builder.show();
            // Set after show, on the created dialog, so a tap outside the dialog does nothing; the
            // button or back still end in finish.
            warningDialog.setCanceledOnTouchOutside(false);
        } else {
            setContentView(R.layout.activity_main);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            NavigationView navigationView = findViewById(R.id.nav_view);
            progressOverlay = findViewById(R.id.progress_bar);
            drawer.addDrawerListener(drawerListener);
            drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(drawerToggle);
            // The back arrow drawable is tinted through ThemeUtils and serves as the toggle's up
            // indicator, which appears when setNavigationEnabled(true) turns the drawer indicator
            // off.
            Drawable upArrow = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ubi_abc_ic_ab_back_material);
            ThemeUtils.tintDrawableByIndex(upArrow, 3, this);
            drawerToggle.setHomeAsUpIndicator(upArrow);
            // While the drawer indicator is disabled, ActionBarDrawerToggle routes toolbar icon
            // taps here, so the up arrow takes the same step as the back key.
            drawerToggle.setToolbarNavigationClickListener(v -> onNavigationIconClick(v));
            drawerToggle.syncState();
            preferences = PreferenceStore.getInstance();
            navigationHandler = new NavigationHandler(drawer, navigationView);
            headerHolder = new MainActivity.HeaderHolder(navigationView);
            Session.getInstance().isLoggedIn();
            // Opens the charge points section first (selectedStackIndex 0), before the menu is
            // filtered by login state. The posted checkItem highlights that item on a later pass
            // of the view's message queue.
            navigationHandler.selectItem(R.id.nav_charge_points);
            if (Session.getInstance().isLoggedIn()) {
                headerHolder.showUserName();
                navigationHandler.showLoggedInMenu();
            } else {
                headerHolder.showAppName();
                navigationHandler.showGuestMenu();
            }
            // Subscribing comes after navigationHandler and headerHolder exist, because
            // handleEvent uses both of them.
            subscribeToEvents();
            // The launching intent may carry notification extras that switch straight to another
            // section, replacing the default selection above.
            handleIntent(getIntent());
            // The overlay is visible around the security provider install and is hidden as soon as
            // that call returns.
            showProgress();
            SecurityProviderUpdater.installSecurityProvider(this);
            hideProgress();
        }
    }

    private void onWarningConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onWarningDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Clearing the disposables ends the EventBus subscription before teardown, so handleEvent no
     * longer reaches this activity's views.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Dispatches bus events by type. For EventKey it deletes the Firebase instance ID on the io
     * scheduler, resets the stored flags and returns the UI to the guest home state. For
     * EventMarker it reopens charge points with the user name and the logged-in menu. For
     * EventMessage it shows the message as the activity title. Other types are ignored.
     */
    private void handleEvent(Object event) throws Exception {
        if (event instanceof EventKey) {
            io.reactivex.Observable.fromCallable(() -> {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (Exception e) {
                    Log.e("Firebase", e.getMessage());
                }
                return false;
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
            preferences.resetFlags();
            // Posted to the main thread because resetToHome changes views, whichever thread the
            // subject emitted on.
            runOnUiThread(() -> resetToHome());
        } else if (event instanceof EventMarker) {
            navigationHandler.selectItem(R.id.nav_charge_points);
            headerHolder.showUserName();
            navigationHandler.showLoggedInMenu();
        } else if (event instanceof EventMessage) {
            String message = ((EventMessage) event).getMessage();
            setTitle(message);
        }
    }

    /**
     * Uses the app name unless the fragment is a BaseFragment with a non-null screen name.
     */
    private void updateTitle(Fragment target) {
        String title = getResources().getString(R.string.GENERAL_APP_NAME);
        if (target instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) target;
            if (baseFragment.getScreenName() != null) {
                title = baseFragment.getScreenName();
            }
        }
        setTitle(title);
    }

    private void onNavigationIconClick(View v) {
        navigateBack();
    }

    /**
     * Passing true shows the up arrow in the toolbar and turns off the drawer icon; passing false
     * restores the drawer icon.
     */
    private void setNavigationEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        getSupportActionBar().setDisplayShowHomeEnabled(enabled);
        drawerToggle.setDrawerIndicatorEnabled(!enabled);
    }

    private void subscribeToEvents() {
        disposables.add(EventBus.getInstance().getSubject().subscribe(event -> handleEvent(event)));
    }

    /**
     * Does nothing until BaseActivity's isCreated flag is set. The up arrow is recomputed from the
     * current stack's depth only when the target allows back. The container's content is then
     * replaced without a FragmentManager back stack entry, because back navigation is handled by
     * the section stacks here.
     */
    private void showFragment(BaseFragment target) {
        if (isCreated) {
            hideKeyboard();
            if (target.isBackAllowed()) {
                updateNavigationForStack(selectedStackIndex);
            }
            updateTitle(target);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, target).commit();
        }
    }

    /**
     * Empties every section stack, so the next selection of each section rebuilds its root
     * fragment and presenter.
     */
    private void clearStacks() {
        chargePointsStack.clear();
        chargingProcessesStack.clear();
        smartCablesStack.clear();
        simpleSocketsStack.clear();
        qrCodeStack.clear();
        billsStack.clear();
        profileStack.clear();
        customerSupportStack.clear();
        loginStack.clear();
    }

    /**
     * Each get...Fragment method follows one pattern. On an empty stack it creates the root
     * fragment, builds a presenter with that fragment as an argument, and pushes the fragment. It
     * then returns the stack's top, so reopening a section shows the screen the user left there.
     * The presenter is not stored in this class.
     */
    private BaseFragment getBillsFragment() {
        if (billsStack.empty()) {
            MyBillsFragment fragment = MyBillsFragment.newInstance();
            new InvoicesPresenter(fragment, RemoteApi.getInstance());
            billsStack.push(fragment);
        }
        return billsStack.peek();
    }

    private BaseFragment getChargePointsFragment() {
        if (chargePointsStack.empty()) {
            ChargePointsFragment fragment = ChargePointsFragment.newInstance();
            new ChargePointsMapPresenter(fragment, PreferenceStore.getInstance());
            chargePointsStack.push(fragment);
        }
        return chargePointsStack.peek();
    }

    private BaseFragment getChargingProcessesFragment() {
        if (chargingProcessesStack.empty()) {
            ChargingProcessesFragment fragment = ChargingProcessesFragment.newInstance();
            new ChargingOverviewPresenter(fragment, RemoteApi.getInstance());
            chargingProcessesStack.push(fragment);
        }
        return chargingProcessesStack.peek();
    }

    private BaseFragment getCustomerSupportFragment() {
        if (customerSupportStack.empty()) {
            FaqScreenFragment fragment = FaqScreenFragment.newInstance();
            new HelpPresenter(fragment);
            customerSupportStack.push(fragment);
        }
        return customerSupportStack.peek();
    }

    /**
     * Unlike the other sections, imprint has no stack, so every selection builds a new fragment
     * and presenter.
     */
    private BaseFragment getImprintFragment() {
        ImprintFragment fragment = ImprintFragment.newInstance();
        new SupportLinksPresenter(fragment);
        return fragment;
    }

    private BaseFragment getLoginFragment() {
        if (loginStack.empty()) {
            LoginFragment fragment = LoginFragment.newInstance();
            new FleetManagerPresenter(fragment, RemoteApi.getInstance(), PreferenceStore.getInstance(),
                    FirebaseInstanceId.getInstance());
            loginStack.push(fragment);
        }
        return loginStack.peek();
    }

    private BaseFragment getProfileFragment() {
        if (profileStack.empty()) {
            ProfileFragment fragment = ProfileFragment.newInstance();
            new AccountSettingsPresenter(fragment, RemoteApi.getInstance());
            profileStack.push(fragment);
        }
        return profileStack.peek();
    }

    private BaseFragment getQrCodeFragment() {
        if (qrCodeStack.empty()) {
            QrCodeScannerFragment fragment = QrCodeScannerFragment.newInstance();
            new UrlPresenter(fragment);
            qrCodeStack.push(fragment);
        }
        return qrCodeStack.peek();
    }

    private BaseFragment getSimpleSocketsFragment() {
        if (simpleSocketsStack.empty()) {
            SimpleSocketFragment fragment = SimpleSocketFragment.newInstance();
            new SsoPresenter(fragment, RemoteApi.getInstance());
            simpleSocketsStack.push(fragment);
        }
        return simpleSocketsStack.peek();
    }

    private BaseFragment getSmartCablesFragment() {
        if (smartCablesStack.empty()) {
            SmartCablesFragment fragment = SmartCablesFragment.newInstance();
            new CablesPresenter(fragment, RemoteApi.getInstance(), PreferenceStore.getInstance());
            smartCablesStack.push(fragment);
        }
        return smartCablesStack.peek();
    }

    /**
     * Maps a section index to its stack. Any index outside 0 to 7 and 9, such as the imprint's -1,
     * gives null, and callers treat that as a section with no back history.
     */
    private Stack getStack(int stackIndex) {
        switch (stackIndex) {
            case 0: return chargePointsStack;
            case 1: return chargingProcessesStack;
            case 2: return smartCablesStack;
            case 3: return simpleSocketsStack;
            case 4: return qrCodeStack;
            case 5: return billsStack;
            case 6: return profileStack;
            case 7: return customerSupportStack;
            case 9: return loginStack;
            default: return null;
        }
    }

    /**
     * The up arrow shows only when the stack holds at least two fragments, for example the smart
     * cables list plus a pushed consumption screen. A root alone, or a null stack, shows the
     * drawer icon.
     */
    private void updateNavigationForStack(int stackIndex) {
        Stack stack = getStack(stackIndex);
        setNavigationEnabled(stack != null && stack.size() >= 2);
    }

    /**
     * Pops one screen from the current section and shows the new top. With one screen or no stack
     * left, the superclass back handling runs instead of this class's onBackPressed, so the drawer
     * check there is not repeated.
     */
    private void navigateBack() {
        hideKeyboard();
        Stack stack = getStack(selectedStackIndex);
        if (stack == null || stack.size() <= 1) {
            super.onBackPressed();
        } else {
            stack.pop();
            showFragment((BaseFragment) stack.peek());
        }
    }

    /**
     * Stacks are cleared first, so the charge points selection below creates a new root fragment
     * and presenter rather than reusing the old ones.
     */
    private void resetToHome() {
        clearStacks();
        headerHolder.showAppName();
        navigationHandler.showGuestMenu();
        navigationHandler.selectItem(R.id.nav_charge_points);
    }

    /**
     * Pushes onto the given section's stack, or onto the current section's stack when stackIndex
     * is -1, and then shows the fragment. If the index has no stack, the fragment is still shown
     * but is recorded in no stack.
     */
    public void pushFragment(BaseFragment fragment, int stackIndex) {
        Stack stack = getStack(stackIndex == -1 ? selectedStackIndex : stackIndex);
        if (stack != null) {
            stack.push(fragment);
        }
        showFragment(fragment);
    }

    /**
     * Acts only when the intent has extras and the session is logged in. The notification type is
     * read from an extra whose key comes from StringTable, and unrecognised types are ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && Session.getInstance().isLoggedIn()) {
            String notificationType = intent.getExtras().getString(StringTable.getString(-3784810394655L));
            if (notificationType != null) {
                if (notificationType.equals("PortalChargingEventCompleted")) {
                    // A completed charging event with a non-empty id opens smart cables and pushes
                    // a consumption screen for that id. The stack is cleared first, so selectItem
                    // builds a fresh list root. The stack then becomes [list, consumption] with
                    // size 2, and back returns to the list.
                    String mmId = intent.getExtras().getString(StringTable.getString(-4029623530527L));
                    if (mmId != null && !mmId.isEmpty()) {
                        if (smartCablesStack.size() > 0) {
                            smartCablesStack.clear();
                        }
                        navigationHandler.selectItem(R.id.nav_smartcables);
                        DateTime startReading = DateTimeUtils.parseDateTime(intent.getExtras().getString(StringTable.getString(-4106932941855L)));
                        ConsumptionFragment fragment = ConsumptionFragment.newInstance();
                        new ConsumptionPresenter(0, mmId, mmId, 0, startReading, fragment, RemoteApi.getInstance(),
                                PreferenceStore.getInstance());
                        pushFragment(fragment, 2);
                    }
                } else if (notificationType.equals("MmLastChargingDataReminder")) {
                    // This reminder only switches to the charging processes section.
                    navigationHandler.selectItem(R.id.nav_charging_processes);
                }
            }
        }
    }

    /**
     * Hides the keyboard before the overlay covers the screen.
     */
    public void showProgress() {
        hideKeyboard();
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressOverlay.setVisibility(View.GONE);
    }

    /**
     * On the warning path only the dialog exists, so back dismisses it and finishes. Otherwise
     * back first closes an open drawer, and it moves through the section stack only when the
     * drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        if (warningDialog != null) {
            warningDialog.dismiss();
            finish();
        } else {
            boolean someDrawerOpen = navigationHandler.closeDrawerIfOpen();
            if (!someDrawerOpen) {
                navigateBack();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // On the warning path a later intent to the running activity is not handled, because
        // handleIntent needs navigationHandler.
        super.onNewIntent(intent);
        if (warningDialog != null) {
            return;
        }
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        // Skipped on the warning path, where progressOverlay was never looked up.
        super.onPause();
        if (warningDialog != null) {
            return;
        }
        hideProgress();
    }

    @Override
    protected void onResume() {
        // Shows the warning dialog again if it is not showing when the activity resumes.
        super.onResume();
        if (warningDialog != null && !warningDialog.isShowing()) {
            warningDialog.show();
        }
    }

    /**
     * Manages the drawer header: it pads the header below the status bar, fills the version line
     * and switches the header text between the user name and the app name. If the navigation view
     * has no header, headerText stays null and both show methods do nothing.
     */
    private static class HeaderHolder {

        private View headerView;
        private TextView headerText;

        HeaderHolder(NavigationView navigationView) {
            configureNavigationView(navigationView);
            if (navigationView.getHeaderCount() > 0) {
                headerView = navigationView.getHeaderView(0);
                applyStatusBarInset();
                bindViews();
            }
        }

        /**
         * Adds the status bar height to the top padding, and also to a fixed layout height so the
         * content keeps its room. MATCH_PARENT and WRAP_CONTENT are negative and are left
         * unchanged. For example, a 160 px header with a 24 px bar becomes 184 px tall with 24 px
         * more top padding.
         */
        private void applyStatusBarInset() {
            int statusBarHeight = ThemeUtils.getStatusBarHeight(headerView.getContext().getResources());
            headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop() + statusBarHeight,
                    headerView.getPaddingRight(), headerView.getPaddingBottom());
            ViewGroup.LayoutParams headerLayoutParams = headerView.getLayoutParams();
            if (headerLayoutParams.height >= 0) {
                headerLayoutParams.height += statusBarHeight;
                headerView.setLayoutParams(headerLayoutParams);
            }
        }

        private void bindViews() {
            headerText = headerView.findViewById(R.id.nav_header_text);
            TextView appVersion = headerView.findViewById(R.id.nav_app_version);
            if (appVersion != null) {
                // Locale.US keeps the build number in ASCII digits, and the text reads as the app
                // name followed by 1.28(195).
                appVersion.setText(String.format(Locale.US, "%s %s(%d)",
                        appVersion.getContext().getString(R.string.GENERAL_APP_NAME),
                        "1.28", 195));
            }
        }

        /**
         * Null tint and text color lists let menu icons and labels keep their own colors. The
         * first child is the menu list, and its vertical scroll bar is hidden.
         */
        private void configureNavigationView(NavigationView navigationView) {
            navigationView.setItemIconTintList(null);
            navigationView.setItemTextColor(null);
            ViewGroup navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }

        public void showUserName() {
            if (headerText != null) {
                // Session keeps the login e-mail under this name (RemoteApi.login sets it).
                headerText.setText(Session.getInstance().getUsername());
            }
        }

        public void showAppName() {
            if (headerText != null) {
                headerText.setText(headerText.getContext().getString(R.string.GENERAL_APP_NAME));
            }
        }
    }

    /**
     * Builds three visibility groups from the drawer menu and handles item selection. The groups
     * overlap: charge points, QR code, support and imprint are in all three, and smart cables and
     * logout are in both the logged-in and fleet groups. For that reason the show methods hide one
     * group before showing another.
     */
    private class NavigationHandler implements NavigationView.OnNavigationItemSelectedListener {

        private final DrawerLayout drawerLayout;
        private final NavigationView navigationView;
        private final List<MenuItem> loggedInItems = new ArrayList<>();
        private final List<MenuItem> guestItems = new ArrayList<>();
        private final List<MenuItem> fleetItems = new ArrayList<>();

        NavigationHandler(DrawerLayout drawerLayout, NavigationView navigationView) {
            this.drawerLayout = drawerLayout;
            this.navigationView = navigationView;
            Menu menu = navigationView.getMenu();
            loggedInItems.add(menu.findItem(R.id.nav_charge_points));
            loggedInItems.add(menu.findItem(R.id.nav_qr_code));
            loggedInItems.add(menu.findItem(R.id.nav_customer_support));
            loggedInItems.add(menu.findItem(R.id.nav_imprint));
            loggedInItems.add(menu.findItem(R.id.nav_charging_processes));
            loggedInItems.add(menu.findItem(R.id.nav_smartcables));
            loggedInItems.add(menu.findItem(R.id.nav_simplesockets));
            loggedInItems.add(menu.findItem(R.id.nav_bills));
            loggedInItems.add(menu.findItem(R.id.nav_profile));
            loggedInItems.add(menu.findItem(R.id.nav_logout));
            fleetItems.add(menu.findItem(R.id.nav_charge_points));
            fleetItems.add(menu.findItem(R.id.nav_smartcables));
            fleetItems.add(menu.findItem(R.id.nav_qr_code));
            fleetItems.add(menu.findItem(R.id.nav_customer_support));
            fleetItems.add(menu.findItem(R.id.nav_imprint));
            fleetItems.add(menu.findItem(R.id.nav_logout));
            guestItems.add(menu.findItem(R.id.nav_charge_points));
            guestItems.add(menu.findItem(R.id.nav_qr_code));
            guestItems.add(menu.findItem(R.id.nav_customer_support));
            guestItems.add(menu.findItem(R.id.nav_imprint));
            guestItems.add(menu.findItem(R.id.nav_login));
            initialize();
            navigationView.setNavigationItemSelectedListener(this);
        }

        /**
         * Each section case sets selectedStackIndex before showFragment, because showFragment
         * reads it to decide the up arrow. Handled items close the drawer and return true, while
         * unknown ids return false and leave the drawer open.
         */
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_charge_points:
                    selectedStackIndex = 0;
                    showFragment(getChargePointsFragment());
                    break;
                case R.id.nav_charging_processes:
                    selectedStackIndex = 1;
                    showFragment(getChargingProcessesFragment());
                    break;
                case R.id.nav_smartcables:
                    selectedStackIndex = 2;
                    showFragment(getSmartCablesFragment());
                    break;
                case R.id.nav_simplesockets:
                    selectedStackIndex = 3;
                    showFragment(getSimpleSocketsFragment());
                    break;
                case R.id.nav_qr_code:
                    selectedStackIndex = 4;
                    showFragment(getQrCodeFragment());
                    break;
                case R.id.nav_bills:
                    selectedStackIndex = 5;
                    showFragment(getBillsFragment());
                    break;
                case R.id.nav_profile:
                    selectedStackIndex = 6;
                    showFragment(getProfileFragment());
                    break;
                case R.id.nav_customer_support:
                    selectedStackIndex = 7;
                    showFragment(getCustomerSupportFragment());
                    break;
                case R.id.nav_imprint:
                    selectedStackIndex = -1;
                    showFragment(getImprintFragment());
                    break;
                case R.id.nav_logout:
                    // Logout needs the network. The item is disabled and the overlay shown while
                    // the Firebase token is fetched and passed to revokeSession. Without a network
                    // a toast is shown, unless the activity is finishing.
                    if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                        item.setEnabled(false);
                        MainActivity.this.showProgress();
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> performLogout(item, result));
                    } else if (!MainActivity.this.isFinishing()) {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.VALIDATION_NO_INTERNET), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.nav_login:
                    selectedStackIndex = 9;
                    showFragment(getLoginFragment());
                    break;
                default:
                    return false;
            }
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }

        /**
         * Highlights the item on a later pass of the navigation view's message queue and runs the
         * same handling as a user tap, so a programmatic selection also switches sections and
         * closes the drawer.
         */
        public boolean selectItem(int itemId) {
            navigationView.post(() -> checkItem(itemId));
            MenuItem selectedItem = navigationView.getMenu().findItem(itemId);
            return onNavigationItemSelected(selectedItem);
        }

        /**
         * Returns whether the start drawer was open, which lets onBackPressed spend a back press
         * only on closing it.
         */
        public boolean closeDrawerIfOpen() {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
            return false;
        }

        private void initialize() { }

        public void showLoggedInMenu() {
            showLoggedInItems();
        }

        public void showGuestMenu() {
            showGuestItems();
        }

        private void checkItem(int itemId) {
            navigationView.setCheckedItem(itemId);
        }

        /**
         * On completion, re-enables the logout item and hides the overlay that the selection
         * handler showed.
         */
        private void performLogout(MenuItem item, InstanceIdResult result) {
            RemoteApi.getInstance().revokeSession(result.getToken(), new DataApi.CompletionCallback() {
                @Override
                public void onComplete() {
                    item.setEnabled(true);
                    MainActivity.this.hideProgress();
                }

                @Override
                public void onError(String message) { }
            });
        }

        private void setItemsVisible(List<MenuItem> items, boolean visible) {
            for (MenuItem item : items) {
                item.setVisible(visible);
            }
        }

        /**
         * Guest items are hidden first and the chosen group is shown afterwards, so items it
         * shares with the guest group end up visible.
         */
        private void showLoggedInItems() {
            setItemsVisible(guestItems, false);
            // Fleet users get a reduced menu, decided by the stored user role.
            setItemsVisible(PreferenceStore.getInstance().getUserRole().equals("fleet_user") ? fleetItems : loggedInItems, true);
        }

        /**
         * Hides every logged-in item, which also covers each fleet item because all of them are in
         * the logged-in group. It then shows the guest group, so shared entries such as the QR
         * code come back visible.
         */
        private void showGuestItems() {
            setItemsVisible(loggedInItems, false);
            setItemsVisible(guestItems, true);
        }
    }
}
