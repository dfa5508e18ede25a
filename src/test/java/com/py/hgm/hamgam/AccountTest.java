/*
 * Robolectric tests that drive the account screens from end to end: sign-up and activation, login,
 * password recovery, the home screen's version and token checks, profile editing, and the HTTP
 * helper's paths for HTML answers and for no network. JUnit builds a new StandIn rule for each
 * test method. Its static helpers are chained so that each call's result feeds the next: open
 * starts a screen, type and click work its views, next follows to the screen that was started, and
 * settle lets pending work finish. The rule also returns the codes texted to a phone, offers a
 * signIn shortcut that yields the home screen, and has restart, which takes a change to apply to a
 * JSON data object.
 */
package com.py.hgm.hamgam;

import static com.py.hgm.hamgam.StandIn.PASSWORD;
import static com.py.hgm.hamgam.StandIn.PHONE;
import static com.py.hgm.hamgam.StandIn.click;
import static com.py.hgm.hamgam.StandIn.next;
import static com.py.hgm.hamgam.StandIn.open;
import static com.py.hgm.hamgam.StandIn.settle;
import static com.py.hgm.hamgam.StandIn.text;
import static com.py.hgm.hamgam.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Utilities.ApiPath;
import com.py.hgm.hamgam.helper.AsyncHttp;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestLoginViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseLoginViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The tests expect this number to be unregistered when a test starts, so a sign-up with it
     * reaches Active instead of Login.
     */
    private static final String NEW_PHONE = "09121234567";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Opens a new Register screen and fills it through the overload below.
     */
    private Register register(String phone) throws InterruptedException {
        return register(open(Register.class), phone);
    }

    /**
     * Fills every sign-up field with fixed values plus the given phone and presses register. The
     * Register it returns is what callers pass to next to find the screen that was started.
     */
    private Register register(Register register, String phone) throws InterruptedException {
        type(register, R.id.reg_name, "نرگس");
        type(register, R.id.reg_family, "رضایی");
        type(register, R.id.reg_phoneNumber, phone);
        type(register, R.id.reg_password, "secret1");
        return click(register, R.id.btnRegister);
    }

    @Test
    public void signUpIsActivatedWithThePrintedCodeAndASecondSignUpGoesToLogin() throws Exception {
        // The first sign-up of an unused number opens Active with the number carried over.
        Active active = next(register(NEW_PHONE), Active.class);
        assertEquals(NEW_PHONE, text(active, R.id.act_phoneNumber));

        // Sign-up has already sent one code and the resend button sends a second, so two codes are
        // expected. The newest one, at index 1, is used to activate.
        click(active, R.id.btnSendCode);
        List<String> codes = standIn.sms(NEW_PHONE);
        assertEquals(2, codes.size());
        type(active, R.id.act_code, codes.get(1));
        HomeActivity home = next(click(active, R.id.btnActive), HomeActivity.class);
        assertEquals("نرگس رضایی", text(home, R.id.profile_top_name));
        assertEquals(NEW_PHONE, text(home, R.id.profile_top_phone));

        // Registering the same number again goes to Login with the number filled in, because the
        // account now exists.
        Login login = next(register(NEW_PHONE), Login.class);
        assertEquals(NEW_PHONE, text(login, R.id.login_phoneNumber));
    }

    @Test
    public void aNumberThatTheFieldFormatsAsItIsTypedSignsUpWithoutItsSeparators() throws Exception {
        // The fa-IR locale is the default only while the screen is created, and the field still
        // formats digits typed after the locale is restored, so its formatting is fixed at
        // creation. The finally block restores the locale so that later tests see the old one.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("fa", "IR"));
        Register register;
        try {
            register = open(Register.class);
        } finally {
            Locale.setDefault(locale);
        }
        Active active = next(register(register, NEW_PHONE), Active.class);
        // The field shows the digits in groups of 4, 3 and 4 with spaces, yet Active receives the
        // eleven bare digits, so the spaces are stripped before the number is sent.
        assertEquals("0912 123 4567", text(register, R.id.reg_phoneNumber));
        assertEquals(NEW_PHONE, text(active, R.id.act_phoneNumber));
    }

    @Test
    public void aShortOrWrongActivationCodeIsRefused() throws Exception {
        Active active = next(register(NEW_PHONE), Active.class);
        // Three digits fail the local length check, so only the code field gets an error and the
        // phone field gets none.
        type(active, R.id.act_code, "123");
        click(active, R.id.btnActive);
        assertEquals("لطفا کد فعال سازی را به صورت صحیح وارد نمایید.", active.input_Code.getError().toString());
        assertNull(active.input_PhoneNumber.getError());

        // Four digits pass the local check but the server rejects them. The toast carries the
        // server's message and no screen opens.
        type(active, R.id.act_code, "0000");
        click(active, R.id.btnActive);
        assertEquals("#Else - کد فعال سازی اشتباه است.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(active).getNextStartedActivity());
    }

    @Test
    public void signInOpensHomeAndTheNextStartSkipsLogin() throws Exception {
        // The header shows the signed-in account's full name and phone.
        HomeActivity home = standIn.signIn();
        assertEquals("مریم احمدی", text(home, R.id.profile_top_name));
        assertEquals(PHONE, text(home, R.id.profile_top_phone));

        // When a user is stored, opening Login again forwards straight to home and finishes Login.
        Login again = open(Login.class);
        next(again, HomeActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginShowsTheServersMessageOrSendsAnInactiveAccountToActive() throws Exception {
        // The server reports this account as inactive, so it is sent to Active with its number
        // instead of going to home.
        Login login = open(Login.class);
        type(login, R.id.login_phoneNumber, "09120000002");
        type(login, R.id.login_password, "123456");
        Active active = next(click(login, R.id.btnLogin), Active.class);
        assertEquals("09120000002", text(active, R.id.act_phoneNumber));

        // The same Login screen is reused. A wrong password, and then an unregistered number, each
        // show the server's message as a toast and start no screen.
        type(login, R.id.login_phoneNumber, PHONE);
        type(login, R.id.login_password, "654321");
        click(login, R.id.btnLogin);
        assertEquals("رمز عبور اشتباه است.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phoneNumber, "09129999999");
        click(login, R.id.btnLogin);
        assertEquals("این شماره ثبت نام نشده است.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsANewPasswordThatSignsIn() throws Exception {
        // Recovery returns to Login with the phone filled in. The new password arrives as the
        // first code texted to that phone, and it signs in.
        forgotActivity forgot = open(forgotActivity.class);
        type(forgot, R.id.login_phoneNumber, PHONE);
        Login login = next(click(forgot, R.id.btnForgot), Login.class);
        assertEquals(PHONE, text(login, R.id.login_phoneNumber));

        type(login, R.id.login_password, standIn.sms(PHONE).get(0));
        next(click(login, R.id.btnLogin), HomeActivity.class);
    }

    @Test
    public void homeOpensVersionActivityForAForcedNewerVersion() throws Exception {
        // The server's version is raised and marked as forced before sign-in, so home replaces
        // itself with VersionActivity.
        standIn.restart(data -> {
            JsonObject version = data.getAsJsonObject("Version");
            version.addProperty("Version", "0.3.0");
            version.addProperty("ForceUpdate", true);
        });
        HomeActivity home = standIn.signIn();
        next(home, VersionActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOnlyToastsAnUnforcedNewerVersion() throws Exception {
        // Without ForceUpdate, a newer version only shows a toast and home stays open.
        standIn.restart(data -> data.getAsJsonObject("Version").addProperty("Version", "0.3.0"));
        HomeActivity home = standIn.signIn();
        assertTrue(ShadowToast.showedToast("نسخه جدید همگام منتشر شد."));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeSignsOutWhenTheServerNoLongerKnowsTheToken() throws Exception {
        // After sign-in, restarting with unchanged data means the server no longer knows the
        // stored token, so the next start of home signs out.
        standIn.signIn();
        standIn.restart(data -> {});
        HomeActivity home = open(HomeActivity.class);
        next(home, Login.class);
        // Signing out removes every stored user: the count is zero and the first and last lookups
        // both return null.
        assertEquals(0, new UserProfileDBHelper(home).getUserCount());
        assertNull(new UserProfileDBHelper(home).getLastUser());
        assertNull(new UserProfileDBHelper(home).getFirstUser());
    }

    @Test
    public void profileEditSavesTheProfileAndRefusesAnAgeOfZero() throws Exception {
        HomeActivity home = standIn.signIn();
        // The edit form opens with the stored age of zero, and saving it is refused.
        ProfileEditActivity edit = next(click(home, R.id.profileEdit), ProfileEditActivity.class);
        assertEquals("0", text(edit, R.id.edit_age));
        click(edit, R.id.btneditsave);
        assertEquals("لطفا سن خود را به درستی وارد نمایید.", edit.edit_Age.getError().toString());
        // An eleven-digit age must also be refused. The first error is cleared beforehand so that
        // the error checked next can only come from this save.
        type(edit, R.id.edit_age, "99999999999");
        edit.edit_Age.setError(null);
        click(edit, R.id.btneditsave);
        assertEquals("لطفا سن خود را به درستی وارد نمایید.", edit.edit_Age.getError().toString());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // A valid edit returns to home, and the header joins the edited first name with the
        // unchanged family name.
        type(edit, R.id.edit_name, "مریم سادات");
        type(edit, R.id.edit_age, "37");
        type(edit, R.id.edit_email, "maryam@example.org");
        home = next(click(edit, R.id.btneditsave), HomeActivity.class);
        assertEquals("مریم سادات احمدی", text(home, R.id.profile_top_name));
        userProfile stored = new UserProfileDBHelper(home).getLastUser();
        assertEquals(37, stored.Age);
        assertEquals("maryam@example.org", stored.Password);

        // A newly opened form reads the saved e-mail back.
        edit = open(ProfileEditActivity.class);
        assertEquals("maryam@example.org", text(edit, R.id.edit_email));
    }

    @Test
    public void anHtmlPageForAnAnswerShowsTheConnectionError() throws Exception {
        standIn.signIn();
        // Appending Payment/ to the server base makes every API path resolve under the payment
        // page, so answers come back as HTML instead of JSON. Tutorials, login and recovery each
        // show the connection-error toast.
        System.setProperty("hamgam.server", System.getProperty("hamgam.server") + "Payment/");
        open(TutorialActivity.class);
        assertEquals("خظا در برقراری ارتباط با سرور.", ShadowToast.getTextOfLatestToast());

        Login login = open(Login.class);
        type(login, R.id.login_phoneNumber, PHONE);
        type(login, R.id.login_password, PASSWORD);
        // The recorded toasts are cleared before each click so the check sees only the toast that
        // click produced.
        ShadowToast.reset();
        click(login, R.id.btnLogin);
        assertEquals("خظا در برقراری ارتباط با سرور.", ShadowToast.getTextOfLatestToast());

        forgotActivity forgot = open(forgotActivity.class);
        type(forgot, R.id.login_phoneNumber, PHONE);
        ShadowToast.reset();
        click(forgot, R.id.btnForgot);
        assertEquals("خظا در برقراری ارتباط با سرور.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTypedRequestPostsItsBodyAndBuildsItsAnswersData() throws Exception {
        // Calls AsyncHttp directly: the JSON body, full URL, response type, context and callback
        // are set on its public fields before execute.
        RequestLoginViewModel body = new RequestLoginViewModel();
        body.PhoneNumber = PHONE;
        body.Password = PASSWORD;
        AsyncHttp<ResponseLoginViewModel> http = new AsyncHttp<>(RequestType.POST, "", "", body.getJson());
        http.Request_Url = ApiPath.getServerAddress() + "api/v1/Hamgam/Profile/Login";
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
        // ResponseLoginViewModel inside the ResponseBase.
        http.Response_Type = new TypeToken<ResponseBase<ResponseLoginViewModel>>() {}.getType();
        http.context = open(Login.class);
        List<ResponseBase<ResponseLoginViewModel>> answers = new ArrayList<>();
        // Each parsed answer is collected, and settle lets the background request and its callback
        // finish before the asserts run.
        http.callBack = answers::add;
        http.execute();
        settle();
        // The answer's code and the phone echoed in Data show that the payload was built as the
        // typed model.
        assertEquals("1010", answers.get(0).Code);
        assertEquals(PHONE, answers.get(0).Data.PhoneNumber);
    }

    @Test
    public void aRequestWithNoNetworkOpensConnectionActivity() throws Exception {
        Login login = open(Login.class);
        type(login, R.id.login_phoneNumber, PHONE);
        type(login, R.id.login_password, "123456");
        // With no active network, pressing login opens ConnectionActivity.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        next(click(login, R.id.btnLogin), ConnectionActivity.class);
    }
}
