package com.belrotra;

import static belrotra.stub.BelroTraServer.AVATAR;
import static belrotra.stub.BelroTraServer.FORM;
import static belrotra.stub.BelroTraServer.GAME;
import static belrotra.stub.BelroTraServer.HOME;
import static belrotra.stub.BelroTraServer.RANKING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import belrotra.stub.BelroTraServer;
import belrotra.stub.ContactsProvider;
import host.GameHost;
import host.ShadowSurfaceHost;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** The store the game opens, against the stand-in server, and two checked errors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSurfaceHost.class, qualifiers = "w480dp-h800dp")
public class StoreTest extends StoreHost {

	/** The game opens the store (its badge): the first page. */
	ItemPart home() {
		ExternalMethods.gotoBelroTra();
		store();
		return page(HOME);
	}

	/** From the first page, a tap on the button that links page id. */
	ItemPart go(String id) {
		home();
		tap(button(server.pageUrl(id)));
		return page(id);
	}

	String message(Alert a) {
		return ((TextBox) ReflectionHelpers.getField(a, "text")).text;
	}

	/** First page parsed and drawn, a page button, MENU and BACK. */
	@Test
	public void pagesButtonsAndKeys() {
		home();
		assertEquals(-3, (int) codes().get(0));
		ImageButton ranking = button(server.pageUrl(RANKING));
		drawn(ranking);
		tap(ranking);
		page(RANKING);
		assertEquals(-100, (int) codes().get(codes().size() - 1));
		key(KeyEvent.KEYCODE_MENU);
		page(AVATAR);
		key(KeyEvent.KEYCODE_BACK);
		page(HOME);
		assertTrue(StoreSurfaceView.isBack);
	}

	/** A remote image (the avatar), and the big picture of a tapped avatar, closed by BACK. */
	@Test
	public void avatarAndBigPicture() throws Exception {
		go(AVATAR);
		ImageButton avatar = button("bigPicture");
		GameHost.await("avatar fetched", () -> avatar.readAvatar);
		assertTrue(last(0).path.startsWith("image/avatar/"));
		drawn(avatar);
		tap(avatar);
		GameHost.await("big picture", () -> ReflectionHelpers.getField(StoreSurfaceView.showLargePicture, "bigPicture") != null);
		assertEquals(avatar.bigPictureUserCode, last(-13).fields.get("userCode"));
		Bitmap big = ReflectionHelpers.getField(StoreSurfaceView.showLargePicture, "bigPicture");
		GameHost.await("big picture drawn", () -> {
			try {
				return screen.frame().getPixel(240, 400) == big.getPixel(big.getWidth() / 2, big.getHeight() / 2);
			} catch (InterruptedException e) {
				return false;
			}
		});
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(StoreSurfaceView.showLargePicture.getIsShowBigPicture());
		assertEquals(AVATAR, StoreSurfaceView.xmlID);
	}

	/** The notice of the server scrolls in the bar. */
	@Test
	public void noticeScrolls() {
		go(RANKING);
		TextBox notice = ((ItemPart) ReflectionHelpers.getField(view.homeButton, "item")).text[1];
		GameHost.await("notice", () -> notice.moveTimesNum == 3 && !notice.text.equals(string(R.string.HomeButtonWord1)));
		assertTrue(notice.text, notice.text.contains(server.users().size() + " players"));
		int at = notice.moveWord;
		GameHost.await("scrolls", () -> notice.moveWord < at - 10);
	}

	/** The page advert banner, and a tap on it opens the browser. */
	@Test
	public void pageAdvertTap() {
		InsertDynamicImages ad = go(GAME).dynamicImages;
		GameHost.await("banner", () -> ad.image != null && ad.image.length == 2 && ad.image[1].mainImgUrl.equals("null"));
		assertEquals("g1|B", last(-9).fields.get("gid"));
		assertTrue(server.log().stream().anyMatch(r -> r.path.startsWith("image/banner/B")));
		String url = ad.image[ad.currentImageId].nextScreenUrl;
		GameHost.tap(store.get(), ad.img_x + ad.img_width / 2, ad.img_y + ad.img_height / 2);
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse(url), i.getData());
		assertEquals(1, server.adTouches().size());
	}

	/** The name field tapped: InputName, a key typed, the text put in its place, the confirm button. */
	AlertDialog type(String text) {
		tap(field("inputName"));
		store.pause();
		ActivityController<InputName> in = launch(InputName.class);
		in.get().edit.append("x");
		in.get().edit.setText(text);
		in.get().button.performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** A name typed, a drop-down choice, submit: the server registers it, new ids, next page. */
	@Test
	public void formSubmit() throws Exception {
		go(FORM);
		type("Tom").getButton(Dialog.BUTTON_POSITIVE).performClick();
		store.resume();
		TextBox name = field("inputName"), gender = field("downbox");
		GameHost.await("name in the field", () -> name.text.equals("Tom"));
		// the field opened again and confirmed as it stands: the name is what it asks about
		tap(name);
		store.pause();
		launch(InputName.class).get().button.performClick();
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(InputName.str_IsName + "\"Tom\"", shadowOf(again).getMessage().toString());
		again.getButton(Dialog.BUTTON_POSITIVE).performClick();
		store.resume();
		for (String[] cities : Array.cityArrary)
			assertEquals("each city once", cities.length, new java.util.HashSet<>(java.util.Arrays.asList(cities)).size());
		tap(gender);
		assertTrue(StoreSurfaceView.isDown);
		DownBox box = StoreSurfaceView.downBox;
		int frames = screen.posted();
		GameHost.await("list drawn", () -> screen.posted() > frames + 2);
		Bitmap f = screen.frame();
		assertTrue("its header's words", has(f, box.r_x, box.r_y, box.r_w, box.button_h, 0xFFFFFFFF));
		assertTrue("its first entry", has(f, box.textDownBox_x, box.textDownBox_y + box.line_h, box.textDownBox_w, box.line_h, 0xFF000000));
		GameHost.tap(store.get(), box.textDownBox_x + box.textDownBox_w / 2, box.textDownBox_y + box.line_h * 2.5f);
		assertEquals(Array.str[0][1], gender.text);
		tap(button("inputComplete"));
		page(HOME);
		assertEquals("Tom|" + Array.str[0][1] + "|", last(-6).fields.get("input"));
		BelroTraServer.User u = server.users().get(0);
		assertTrue(u.registered);
		assertEquals("Tom", u.name);
		assertEquals(u.id, ExternalMethods.userId);
	}

	/** Checked error: InputName refuses an empty field (its confirmation names the error). */
	@Test
	public void emptyFieldRefused() {
		go(FORM);
		AlertDialog d = type("");
		assertEquals(string(R.string.warnningWord1), shadowOf(d).getMessage().toString());
	}

	/** Exit leaves the store, update opens its link, register and confirm-then-go reach their pages. */
	@Test
	public void alertActions() {
		// the challenge map with no score yet: the alert whose key leaves the store
		ExternalMethods.gotoChallenge();
		store();
		GameHost.await("exit alert", () -> view.alert != null && view.alert.gotoNext == 2);
		press(0);
		closed();
		server.latestVersion = "9.9";
		ExternalMethods.insetWelcome();
		home();
		GameHost.await("update alert", () -> view.alert != null && view.alert.gotoNext == 7);
		press(0);
		assertEquals(Uri.parse(BelroTraServer.DOWNLOAD_URL), started().getData());
		// the stand-in sends neither warning_string7 nor alert= links: the code's own frames for them
		view.openRegisterFrame(string(R.string.warning_string7));
		press(0);
		page(FORM);
		assertEquals("registerUrl", last(-100).path);
		view.secondaryConfirmationFrame(string(R.string.warning_string13), server.pageUrl(GAME) + "&alert=91");
		press(0);
		page(GAME);
	}

	/** Checked error: a status-0 page answer gives the alert with the server's message. */
	@Test
	public void missingPageAlert() {
		home();
		view.secondaryConfirmationFrame(string(R.string.warning_string13), server.pageUrl("77") + "&alert=91");
		press(0);
		GameHost.await("alert", () -> Alert.alertState && view.alert.gotoNext == 0);
		assertEquals("Page 77 does not exist.", message(view.alert));
		press(0);
		page(HOME);
	}

	/** Rate (stars hidden, count shown), recommend (server's message), download (intent). */
	@Test
	public void rateRecommendDownload() {
		go(GAME);
		ImageButton star = null;
		for (ImageButton b : shown().imageButton)
			if (b.nextScreenUrl.equals("page160f") && b.page106updata == 4)
				star = b;
		tap(star);
		assertEquals(4, (int) server.ratings().get(ExternalMethods.userId));
		TextBox count = field("page160b");
		GameHost.await("count shown", () -> "4".equals(count.text));
		tap(button("recommendedGames"));
		GameHost.await("message", () -> Alert.alertState);
		assertTrue(message(view.alert), message(view.alert).startsWith("Thanks"));
		press(0);
		tap(button("gameDownload"));
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse(BelroTraServer.DOWNLOAD_URL), i.getData());
	}

	/**
	 * Challenge friends (toast), accept a challenge (the game opens the mode), finish it (the
	 * store reopens with the closing message; leaving goes to the menu), the challenge map.
	 */
	@Test
	public void challenges() {
		ExternalMethods.insetWelcome();
		ExternalMethods.upScoreData("3", 500);
		go(RANKING);
		tap(button("confirmChallenge"));
		assertEquals(string(R.string.warning_string8), toast());
		closed();
		assertEquals("3", server.challenges().get(0).model);

		ItemPart ranking = go(RANKING);
		ImageButton accept = ranking.listBox[0].titleList[1][0].imageButton[0];
		assertEquals("challengeGame", accept.nextScreenUrl);
		tap(accept);
		assertEquals("[game 3]", calls.toString());
		closed();

		ExternalMethods.upScoreData("3", 700);
		store();
		page(HOME);
		GameHost.await("closing message", () -> Alert.alertState);
		BelroTraServer.Challenge c = server.challenges().get(0);
		assertEquals(c.message, message(view.alert));
		assertEquals(700, c.finishScore);
		press(0);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("[game 3, menu]", calls.toString());
		closed();

		ExternalMethods.gotoChallenge();
		store();
		page(HOME);
		assertEquals(-10, last(-10).code);
	}

	/** Camera, an image picked, uploaded: the new avatar URL is fetched and shown. */
	@Test
	public void avatarUpload() throws Exception {
		go(AVATAR);
		ImageButton avatar = button("bigPicture");
		GameHost.await("avatar fetched", () -> avatar.readAvatar);
		File f = File.createTempFile("photo", ".png");
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF10C020);
		try (FileOutputStream o = new FileOutputStream(f)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		pickImage(f);
		assertEquals(-5, last(-5).code);
		GameHost.await("new avatar fetched", () -> last(0).path.startsWith("image/avatar/") && "v=1".equals(last(0).query));
		GameHost.await("new avatar", () -> avatar.mainImg.getPixel(70, 70) == 0xFF10C020);
		drawn(avatar);

		// a file that is no image, and one past the 3.5 MB the screen reads: it closes, nothing sent
		byte[] big = new byte[3600000];
		for (byte[] bytes : new byte[][] {"not an image".getBytes(), big}) {
			java.nio.file.Files.write(f.toPath(), bytes);
			pickImage(f);
		}
		assertEquals(1, server.log().stream().filter(r -> r.code == -5).count());
	}

	/** The avatar page's camera button: Camera asks for an image, gets file f and closes. */
	void pickImage(File f) {
		tap(button("gotoCamera"));
		store.pause();
		ActivityController<Camera> camera = launch(Camera.class);
		IntentForResult pick = shadowOf(camera.get()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(camera.get()).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		assertTrue(camera.get().isFinishing());
		store.resume();
	}

	/** Phone book, a contact tapped, the SMS text of the server, sent to that contact. */
	@Test
	public void inviteFriend() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		go(AVATAR);
		tap(button("gotoPhoneBook"));
		store.pause();
		PhoneBook book = launch(PhoneBook.class).get();
		PhoneBookSurfaceView list = book.phoneBookView;
		stops.add(() -> list.thread.running = false);
		GameHost.show(list);
		GameHost.await("contacts", () -> PhoneBookSurfaceView.LoadingTime <= 0);
		List.Item row = null;
		for (List.Item r : list.item.listBox[0].titleList[1])
			if (r.text[0].text.equals("Han Meimei"))
				row = r;
		tap(book, row.Bank);
		GameHost.await("SMS alert", () -> Alert.alertState && list.alert != null);
		assertEquals(-17, last(-17).code);
		press(book, list.alert, 0);
		ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
		assertEquals("15912345678", sms.getLastSentTextMessageParams().getDestinationAddress());
		BelroTraServer.User u = server.users().get(0);
		assertTrue(sms.getLastSentTextMessageParams().getText().endsWith(u.id));
		assertEquals(string(R.string.SMSSendEnd), toast());
		assertEquals(1, u.smsSent);
	}

	/** The exit button leaves the store back to the game (no challenge: no menu call). */
	@Test
	public void exitButton() {
		home();
		ItemPart top = ReflectionHelpers.getField(view.topButton, "item");
		tap(top.imageButton[0]);
		closed();
		assertEquals(-7, last(-7).code);
		assertTrue(calls.isEmpty());
	}
}
