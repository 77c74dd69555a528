/*
 * Robolectric tests of browsing: the singer pages, SongListActivity with its moving header and
 * stars, the search dialog, the favourites page with its play, share and remove actions, and the
 * MySongsDBHelper and FavoriteDbHelper queries behind them. page() creates MainActivity once per
 * test and finds each pager page by its fragment tag. Song data comes from TestSupport.startApp,
 * and the Taiwan and US locales place the pages differently. Launches are checked through the
 * intents they start, which play() flattens into one comparable string.
 */
package com.hw.taiwanesesong;

import static com.hw.taiwanesesong.TestSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.hw.taiwanesesong.model.SongItem;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Drawable ids of the solid and outline stars, compared with the resource each star image was
     * created from.
     */
    private static final int S = R.drawable.ic_toggle_star_solid, O = R.drawable.ic_toggle_star_outline;
    private MainActivity main;

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private View page(int position) throws Exception {
        // MainActivity is built lazily and reused, so the first page() call in a test also builds
        // the UI.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.settle();
        }
        // android:switcher:<pager id>:<position> is the tag format FragmentPagerAdapter uses. A
        // page that has not been created yet gives null, and this line throws.
        return main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private void tab(int position) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(position).performClick();
        TestSupport.settle();
    }

    private Intent started() {
        // Removes the intent it returns, and gives null when nothing was started since the last
        // call.
        return shadowOf(main).getNextStartedActivity();
    }

    private ActivityController<SongListActivity> songList() throws Exception {
        // page(0) makes sure main exists, since the intent is built on it.
        page(0);
        Intent intent = new Intent(main, SongListActivity.class).putExtra("authorName", "江蕙").putExtra("authorId", 1);
        ActivityController<SongListActivity> c = Robolectric.buildActivity(SongListActivity.class, intent).setup();
        TestSupport.settle();
        return c;
    }

    private static List<Integer> stars(ViewGroup list) {
        List<Integer> stars = new ArrayList<Integer>();
        // Starts at 1 because child 0 is the header, as the song-list test confirms by its height.
        for (int i = 1; i < list.getChildCount(); i++) {
            stars.add(shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.favor_button)).getDrawable()).getCreatedFromResId());
        }
        return stars;
    }

    private static String play(Intent i) {
        // Joins the short class name, index, ids and isInList. For example,
        // .SongPlayActivity0[101, 201, 501]null means index 0 with no isInList extra, which
        // SongPlayActivity then fills from FavoriteDbHelper.
        return i.getComponent().getShortClassName() + i.getIntExtra("index", -1) + i.getIntegerArrayListExtra("ids") + i.getIntegerArrayListExtra("isInList");
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static View row(View list, int position) {
        // position counts every child, so in the song list row 1 is the first song after the
        // header.
        return ((ViewGroup) list).getChildAt(position).findViewById(R.id.llayout);
    }

    private static MySongsDBHelper db() {
        return MySongsDBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static FavoriteDbHelper favs() {
        return FavoriteDbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The view shows singer id's placeholder picture from the assets. */
    private static void assertShowsSinger(int id, View view) throws Exception {
        ImageView image = (ImageView) view;
        // The expected picture is the asset images/singer_<id>.jpg, decoded and compared by
        // TestSupport.showsPicture.
        assertTrue(TestSupport.showsPicture(image, BitmapFactory.decodeStream(image.getContext().getAssets().open("images/singer_" + id + ".jpg"))));
    }

    @Test
    public void singersByGenderAndACardOpensTheirSongs() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        ViewGroup female = (ViewGroup) page(0).findViewById(R.id.auhor_list_female);
        assertEquals(asList("江蕙", "龍千玉", "黃乙玲"), texts(female, R.id.person_name));
        assertEquals(asList("洪榮宏", "葉啟田", "陳雷"), texts(page(0).findViewById(R.id.author_list_male), R.id.person_name));
        // In the Taiwan locale the female cards sit side by side: the second starts to the right
        // of the first and shares its top.
        assertTrue(female.getChildAt(1).getLeft() > female.getChildAt(0).getRight());
        assertEquals(female.getChildAt(0).getTop(), female.getChildAt(1).getTop());
        ViewGroup male = (ViewGroup) page(0).findViewById(R.id.author_list_male);
        // Singer ids alternate: female card i shows id 2i+1 and male card i shows 2i+2, so i = 1
        // gives 3 and 4.
        for (int i = 0; i < 3; i++) {
            assertShowsSinger(2 * i + 1, female.getChildAt(i).findViewById(R.id.author_profile));
            assertShowsSinger(2 * i + 2, male.getChildAt(i).findViewById(R.id.author_profile));
        }

        // The second female card is 龍千玉, id 3, and it opens SongListActivity with that name and
        // id.
        female.getChildAt(1).performClick();
        Intent intent = started();
        assertEquals(".SongListActivity 龍千玉 3", intent.getComponent().getShortClassName() + " "
                + intent.getStringExtra("authorName") + " " + intent.getIntExtra("authorId", 0));
    }

    @Test
    public void songListUnderAMovingHeaderWithStarsThatFollowFavourites() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        ActivityController<SongListActivity> controller = songList();
        SongListActivity activity = controller.get();
        ViewGroup list = activity.recyclerView;
        int header = activity.flexibleSpaceHeight;
        assertEquals("江蕙", activity.titleView.getText().toString());
        assertShowsSinger(1, activity.findViewById(R.id.image));
        assertEquals(asList("半醉半清醒", "家後", "落雨聲", "酒後的心聲"), texts(list, R.id.song_item_textview));
        // The header occupies list child 0, at flexibleSpaceHeight tall.
        assertEquals(header, list.getChildAt(0).getHeight());

        // Scrolling 40 px moves the overlay by -40, the image by half that (-20), and the list
        // background from header to header - 40.
        list.scrollTo(0, 40);
        assertEquals(asList(-40f, -20f, header - 40f), asList(activity.findViewById(R.id.overlay).getTranslationY(),
                activity.findViewById(R.id.image).getTranslationY(), activity.listBackgroundView.getTranslationY()));

        // Child 2 is the second song, 家後, id 101. One click adds it and turns its star solid; a
        // second click removes it.
        View button = list.getChildAt(2).findViewById(R.id.favor_button);
        button.performClick();
        assertEquals(asList(asList(101), asList(O, S, O, O)), asList(favs().getFavoriteSongIds(), stars(list)));
        button.performClick();
        assertEquals(asList(asList(), asList(O, O, O, O)), asList(favs().getFavoriteSongIds(), stars(list)));

        favs().addFavorite(104);
        favs().addFavorite(103);
        // Favourites added directly through FavoriteDbHelper are picked up after the lifecycle
        // round trip: rows one and three hold 103 and 104.
        controller.pause().stop().restart().start().resume();
        assertEquals(asList(S, O, S, O), stars(list));
    }

    @Test
    public void searchListsMatchesOrNotFoundAndCloses() throws Exception {
        TestSupport.startApp(Locale.US);
        ViewGroup male = (ViewGroup) page(1).findViewById(R.id.author_list_male);
        tab(1);
        // In the US locale the male cards stack vertically, the second below the first.
        assertTrue(male.getChildAt(1).getTop() > male.getChildAt(0).getBottom());
        click(page(1), R.id.search_imgb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = (EditText) dialog.findViewById(R.id.edt_tool_search);
        View results = dialog.findViewById(R.id.searchResult_recyclerView), empty = dialog.findViewById(R.id.txt_empty);
        assertEquals(View.GONE, empty.getVisibility());

        // Each setText searches at once. 愛 matches two songs shown with their singers, 愛情 matches
        // none and shows the not-found text, and an empty query hides both views.
        text.setText("愛");
        assertEquals(asList("愛人醉落去", "愛拼才會贏"), texts(results, R.id.song_item_textview));
        assertEquals(asList("龍千玉", "葉啟田"), texts(results, R.id.song_item_author_textview));
        assertEquals(asList(View.VISIBLE, View.GONE), asList(results.getVisibility(), empty.getVisibility()));
        text.setText("愛情");
        assertEquals(asList(View.GONE, View.VISIBLE), asList(results.getVisibility(), empty.getVisibility()));
        assertEquals(asList("找不到"), texts(empty, R.id.txt_empty));
        text.setText("");
        assertEquals(asList(View.GONE, View.GONE), asList(results.getVisibility(), empty.getVisibility()));

        dialog.findViewById(R.id.img_tool_back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favouritesRefreshPlayInOrderOrShuffledAndLongPressSharesOrRemoves() throws Exception {
        TestSupport.startApp(Locale.US);
        View page = page(2), list = page.findViewById(R.id.favorite_recyclerView);
        // With no favourites yet, neither play button starts anything.
        click(page, R.id.sequence_button);
        click(page, R.id.random_button);
        assertEquals(null, started());

        for (int id : new int[] {501, 101, 201}) {
            favs().addFavorite(id);
        }
        // tab(2) brings the page back so it re-reads the three favourites, listed as 101, 201, 501
        // rather than in the order they were added.
        tab(2);
        assertEquals(asList("家後", "一支小雨傘", "講什麼山盟海誓"), texts(list, R.id.song_item_textview));
        assertEquals(asList("江蕙", "洪榮宏", "黃乙玲"), texts(list, R.id.song_item_author_textview));

        click(page, R.id.sequence_button);
        // Sequential play starts at index 0 with the ids in list order and no isInList. Random
        // play sends the same three ids in some order, so they are sorted before comparing.
        assertEquals(".SongPlayActivity0[101, 201, 501]null", play(started()));
        click(page, R.id.random_button);
        List<Integer> shuffled = started().getIntegerArrayListExtra("ids");
        Collections.sort(shuffled);
        assertEquals(asList(101, 201, 501), shuffled);

        // Row 1 is the second favourite, 一支小雨傘 (201), because this list has no header row. The no
        // button only closes the long-press dialog.
        row(list, 1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.favor_no_button).performClick();
        assertFalse(dialog.isShowing());
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.favor_share_button).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof SharePlatformDialog && share.isShowing());
        share.findViewById(R.id.share_button).performClick();
        // The chooser intent carries the ACTION_SEND intent as EXTRA_INTENT. Its text is the title
        // followed by the watch link for yid-hr-0201.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(asList(Intent.ACTION_SEND, "一支小雨傘 https://www.youtube.com/watch?v=yid-hr-0201"),
                asList(send.getAction(), send.getStringExtra(Intent.EXTRA_TEXT)));

        row(list, 1).performLongClick();
        // The yes button removes 201, and the list redraws without it.
        ShadowDialog.getLatestDialog().findViewById(R.id.favor_yes_button).performClick();
        assertEquals(asList("家後", "講什麼山盟海誓"), texts(list, R.id.song_item_textview));
    }

    @Test
    public void songTapsOpenThePlayerAtThatSong() throws Exception {
        TestSupport.startApp(Locale.TAIWAN);
        favs().addFavorite(104);
        SongListActivity activity = songList().get();
        // Row 3 is the third song, 落雨聲 (104), so play starts at index 2. The ids follow list
        // order, and isInList marks only 104, matching what the earlier stars test found.
        row(activity.recyclerView, 3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(".SongPlayActivity2[103, 101, 104, 102][0, 0, 1, 0]", play(intent));
        // Titles sent to the player combine the singer and the song name.
        assertEquals("江蕙 - 落雨聲 yid-jh-0104", intent.getStringArrayListExtra("titles").get(2) + " " + intent.getStringArrayListExtra("yids").get(2));

        click(page(0), R.id.search_imgb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_tool_search)).setText("落");
        // A search for 落 finds only 104, so the player gets a one-song list with its favourite
        // flag.
        row(dialog.findViewById(R.id.searchResult_recyclerView), 0).performClick();
        assertEquals(".SongPlayActivity0[104][1]", play(started()));

        favs().addFavorite(201);
        tab(1);
        // In the Taiwan locale the favourites list is on page 1, while the US tests find it on
        // page 2. Row 1 is 201, so index is 1 and again no isInList is sent.
        row(page(1).findViewById(R.id.favorite_recyclerView), 1).performClick();
        assertEquals(".SongPlayActivity1[104, 201]null", play(started()));
    }

    @Test
    public void favouriteFlagsLineUpWithTheAuthorsSongs() throws Exception {
        TestSupport.startApp(Locale.US);
        // Two songs with the same name by singer 6 are added so that duplicate names are covered.
        db().insertSongs(2, new JSONArray("[{'id':603,'n':'歡喜就好','a':6,'o':1},{'id':604,'n':'歡喜就好','a':6,'o':1}]"));
        // For both a mixed id set and an empty one, each singer's flags must line up one-to-one
        // with getSongsByAuthor's rows, under both officialOnly values.
        for (List<Integer> ids : asList(asList(604, 103, 302, 101), Collections.<Integer>emptyList())) {
            for (int author = 1; author <= 6; author++) {
                for (boolean officialOnly : new boolean[] {true, false}) {
                    List<Integer> expected = new ArrayList<Integer>();
                    for (SongItem s : db().getSongsByAuthor(author, officialOnly)) {
                        expected.add(ids.contains(s.id) ? 1 : 0);
                    }
                    assertEquals(expected, db().getAuthorSongIdsInList(author, ids, officialOnly));
                }
            }
        }
    }

    @Test
    public void officialOnlyHidesUnofficialSongsAndFailedOnesNeverShow() throws Exception {
        TestSupport.startApp(Locale.US);
        List<Integer> ids = new ArrayList<Integer>();
        for (boolean officialOnly : new boolean[] {true, false}) {
            for (SongItem s : db().getSongsByIds(asList(101, 103, 302), officialOnly)) {
                ids.add(s.id);
            }
            ids.add(db().getSongsByAuthor(1, officialOnly).size());
            ids.add(db().searchSongsByName("半醉", officialOnly).size());
        }
        // With officialOnly, only 101 of the three ids comes back, singer 1 has 2 songs, and 半醉
        // finds nothing. Without it, 101 and 103 come back, singer 1 has 3 songs, and 半醉 finds 1.
        // 302 is never returned.
        assertEquals(asList(101, 2, 0, 101, 103, 3, 1), ids);
    }

    @Test
    public void favouriteAddedTwiceIsKeptOnceAndRemovingOneKeepsTheOthers() throws Exception {
        TestSupport.startApp(Locale.US);
        for (int id : new int[] {401, 101, 401, 202}) {
            favs().addFavorite(id);
        }
        // The repeated 401 is kept once, in its first position. removeFavorite returns true only
        // when something was removed.
        assertEquals(asList(401, 101, 202), favs().getFavoriteSongIds());
        assertEquals(asList(true, false), asList(favs().removeFavorite(101), favs().removeFavorite(101)));
        assertEquals(asList(401, 202), favs().getFavoriteSongIds());
    }

    @Test
    public void prefixSearchTakesQuotes() throws Exception {
        TestSupport.startApp(Locale.US);
        db().insertSongs(1, new JSONArray("[{'id':605,'n':\"O'Neil's 歌\",'a':6,'o':1}]"));
        // Even with apostrophes in the query, 605 is found by its name prefix. Neil, a lone quote
        // and 後 find nothing, although 後 ends 家後, so matching starts at the beginning of the name.
        assertEquals(605, db().searchSongsByName("O'Neil's", true).get(0).id);
        assertEquals(asList(0, 0, 0), asList(db().searchSongsByName("Neil", true).size(),
                db().searchSongsByName("'", true).size(), db().searchSongsByName("後", true).size()));
    }
}
