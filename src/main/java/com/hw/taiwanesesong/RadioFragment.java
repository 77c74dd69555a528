/*
 * Drives the radio page. onCreateView wires the buttons and the ad and calls loadChannels, whose
 * reply setChannels turns into Channel objects with thumb counts per song. Choosing a channel or
 * playing asks the server for that channel's current song through playCurrentSong.
 * updateStatistics then works out how far the song has run from songEndTime and posts a
 * ProgressUpdater on syncHandler. syncHandler is cleared on every channel change, reset, new
 * statistics and view teardown, so at most one updater chain is pending. The static current lets
 * code outside the fragment reach the page on screen.
 */
package com.hw.taiwanesesong;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.e;
import com.hw.taiwanesesong.model.Channel;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The radio page: the server's channels, each playing its current song in step with the server's
 * clock, with the song's thumbs and recommender, and the recommend and rank dialogs.
 */
public class RadioFragment extends Fragment {

    /**
     * Set in onResume and cleared in onDestroyView.
     */
    public static RadioFragment current;

    LinearLayout titleLayout;
    AdView adView;
    ImageButton playButton;
    TextView statisticsText;
    ImageView thumberPic;
    /**
     * Fades the info layout from transparent to opaque over 1000 ms.
     */
    ObjectAnimator infoAnimator;
    private TextView channelText;
    private TextView recommenderText;
    private TextView gotThumbText;

    /**
     * The activity, taken in onCreate and used as the Context for ApiClient and Picasso.
     */
    Context context;
    /**
     * Built with the thread that creates the fragment, so posted updaters run on that thread.
     */
    final Handler syncHandler = new Handler();
    /**
     * Null until set outside this class; onPlayerIdle, nextChannel and reset check it before use.
     */
    e player;

    /**
     * Null until the channels reply arrives; nextChannel asks again while it is null or empty.
     */
    List<Channel> channels;
    // -1 while no channel is selected.
    int channelIndex = -1;
    /**
     * 0 means no song, which sendThumb checks; nextChannel sets it back to 0.
     */
    int songId;
    String songName;
    // The playing song's video id.
    String yid;
    // The song's duration in ms.
    long durationMillis;
    // Wall-clock time at which the playing song runs out.
    long songEndTime;
    // Wall-clock time of the last pause or stop.
    long pausedAt;
    boolean paused;
    /**
     * Set by initPlayer and playCurrentSong and cleared here only by reset. While true it counts
     * as busy for the play icon and for nextChannel.
     */
    boolean loadingSong;
    /**
     * Null when the song has no recommender; sendThumb then sends the thumb without a toFid.
     */
    String recommenderFid;
    String recommenderName;

    public static RadioFragment newInstance(int page) {
        Bundle args = new Bundle();
        // The page number is stored only to be shown in the create log.
        args.putInt("ARG_PAGE", page);
        RadioFragment fragment = new RadioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() becomes the context for every later request and image load.
        context = getActivity();
        Log.d("hwlog", getArguments().getInt("ARG_PAGE") + " radio fragment create");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radiopage_fragment, container, false);
        titleLayout = (LinearLayout) view.findViewById(R.id.radio_title_layout);
        channelText = (TextView) view.findViewById(R.id.radio_channel_tv);
        playButton = (ImageButton) view.findViewById(R.id.radio_play);
        statisticsText = (TextView) view.findViewById(R.id.radio_statistics_tv);
        thumberPic = (ImageView) view.findViewById(R.id.radio_thumber_pic);
        recommenderText = (TextView) view.findViewById(R.id.radio_thumber_tv);
        gotThumbText = (TextView) view.findViewById(R.id.radio_got_thumb_tv);
        infoAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.radio_info_layout), "alpha", 0f, 1f).setDuration(1000);

        view.findViewById(R.id.radio_previous).setOnClickListener(new PreviousChannelClickListener(this));
        view.findViewById(R.id.radio_next).setOnClickListener(new NextChannelClickListener(this));
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        view.findViewById(R.id.radio_thumb).setOnClickListener(v -> sendThumb());
        view.findViewById(R.id.radio_recommend).setOnClickListener(new RecommendClickListener(this));
        view.findViewById(R.id.radio_rank).setOnClickListener(new RankClickListener(this));

        adView = (AdView) view.findViewById(R.id.adView);
        // The ad loads only when AppInfo allows it. Otherwise the view is hidden, but resume,
        // pause and destroy still reach it.
        if (AppInfo.getInstance().adRadioPlayable) {
            adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        } else {
            adView.setVisibility(View.GONE);
        }
        // Channels are requested as soon as the view exists, so the channel buttons only select
        // something once the reply has arrived.
        loadChannels();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        current = this;
        adView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        current = null;
        // Drops any pending ProgressUpdater, so none runs against the destroyed views.
        syncHandler.removeCallbacksAndMessages(null);
        adView.destroy();
    }

    void loadChannels() {
        // A failed request is only logged, which leaves channels null until the next try.
        ApiClient.getInstance(context).fetchChannels(response -> setChannels(response));
    }

    void setChannels(JSONObject response) {
        try {
            // Each entry has id, name and a thumbs object keyed by song id; for example, {"12": 3}
            // records 3 thumbs for song 12.
            JSONArray array = response.getJSONArray("channels");
            List<Channel> list = new ArrayList<Channel>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                Channel channel = new Channel(c.getInt("id"), c.getString("name"));
                JSONObject thumbs = c.getJSONObject("thumbs");
                for (Iterator<String> ids = thumbs.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    // JSON keys are strings, hence the parse. A non-numeric key throws
                    // NumberFormatException, which the JSON catch does not handle.
                    channel.addThumbs(thumbs.getInt(id), Integer.parseInt(id));
                }
                list.add(channel);
            }
            // Assigned only after every entry has parsed, so a bad entry keeps the previous list.
            channels = list;
        } catch (JSONException e) {
            Log.d("hwlog", "json error in channels");
        }
    }

    /**
     * Steps the selection by step and wraps; with none selected, the first channel. A playing or
     * loading radio switches to the new channel's song.
     */
    void nextChannel(int step) {
        if (channels == null || channels.isEmpty()) {
            loadChannels();
            return;
        }
        // Adding the size keeps the left side non-negative for a step of -1. With 5 channels,
        // index 4 and step 1 give (4+1+5)%5 = 0, and index 0 and step -1 give (0-1+5)%5 = 4.
        channelIndex = channelIndex < 0 ? 0 : (channelIndex + step + channels.size()) % channels.size();
        songId = 0;
        songEndTime = 0;
        // Clearing the song, its end time and the pending updater stops the old channel's progress
        // from running on under the new name.
        syncHandler.removeCallbacksAndMessages(null);
        channelText.setText(channels.get(channelIndex).name);
        statisticsText.setText("");
        if (player != null && (player.d() || loadingSong)) {
            playCurrentSong("sync");
        }
    }

    /**
     * Swaps whatever fragment sits in radio_player for a new player fragment, then initializes it
     * with the developer key; YoutubeInitListener receives autoSync.
     */
    void initPlayer(boolean autoSync) {
        loadingSong = true;
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_playback_stop));
        MyYouTubePlayerFragment fragment = new MyYouTubePlayerFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.radio_player, fragment).commit();
        fragment.initialize(getString(R.string.youtube_developer_key), new YoutubeInitListener(this, autoSync));
    }

    /**
     * Asks the server for the selected channel's song and position; SongSyncCallback starts it.
     */
    void playCurrentSong(String mode) {
        loadingSong = true;
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_playback_stop));
        // channels and channelIndex must be valid here. A failure runs ResetPlayButtonRunnable
        // through the ErrorThenRunner that fetchChannelSong attaches.
        ApiClient.getInstance(context).fetchChannelSong(channels.get(channelIndex).id, new SongSyncCallback(this, mode), new ResetPlayButtonRunnable(this));
    }

    /**
     * Takes the song's thumbs and recommender from the server's data and restarts the statistics
     * line from the position the song starts at.
     */
    void updateStatistics(JSONObject data) throws JSONException {
        JSONObject song = data.getJSONObject("currentSong");
        songName = song.getString("name");
        Channel channel = channels.get(channelIndex);
        // Passes the server's count minus the stored one for songId; for example, 5 from the
        // server against 3 stored passes 2. songId must already be the new song's id.
        channel.addThumbs(data.getInt("thumbs") - channel.getThumbs(songId), songId);
        JSONObject recommender = data.optJSONObject("recommender");
        // optJSONObject gives null when recommender is missing or not an object, and then the
        // default radio icon is shown.
        recommenderFid = recommender == null ? null : recommender.getString("fid");
        recommenderName = recommender == null ? null : recommender.getString("name");
        if (recommender == null) {
            recommenderText.setText("");
            thumberPic.setImageResource(R.drawable.ic_radioicon);
        } else {
            recommenderText.setText(String.format(getString(R.string.radio_recommended_by), recommenderName));
            Picasso.with(context).load(getString(R.string.fb_graph_url) + recommenderFid + "/picture?type=large").into(thumberPic, new ImageLoadCallback(this));
        }
        syncHandler.removeCallbacksAndMessages(null);
        // Elapsed time from the end time; for example, a 240000 ms song ending 60000 ms from now
        // started 180000 ms ago.
        long startPosition = durationMillis - (songEndTime - System.currentTimeMillis());
        // A missing songIndex, songs_num or title throws JSONException to the caller before
        // anything is posted, leaving the handler already cleared.
        syncHandler.post(new ProgressUpdater(this, startPosition, durationMillis, data.getInt("songIndex"), songId, data.getInt("songs_num"), song.getString("title")));
    }

    /**
     * One point for each full minute the song has played.
     */
    int computeScore(long durationMillis, long elapsedMillis, int songIndex) {
        // Elapsed time is capped at the duration before whole minutes are counted. 150000 ms gives
        // 2, and 300000 ms of a 240000 ms song gives 4.
        return (int) (Math.min(elapsedMillis, durationMillis) / 60000);
    }

    void sendThumb() {
        if (songId == 0) {
            showMessage(getString(R.string.radio_no_song));
            return;
        }
        ApiClient.getInstance(context).sendThumb(recommenderFid, songId, channels.get(channelIndex).id);
        // The local count rises at once, without waiting for the server's reply.
        channels.get(channelIndex).addThumbs(1, songId);
    }

    /**
     * Leaves the page idle: the player paused, the statistics stopped, the ad paused.
     */
    void reset() {
        syncHandler.removeCallbacksAndMessages(null);
        // Calls c() only while player.d() is true, and only then sets paused.
        if (player != null && player.d()) {
            player.c();
            paused = true;
        }
        loadingSong = false;
        // Whatever the player state, the button shows play afterwards.
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_playback_play));
        adView.pause();
    }

    void resumeAd() {
        adView.resume();
    }

    void showGotThumb(String fid, String fbName) {
        gotThumbText.setText(String.format(getString(R.string.otherpage_someone_thumb_you), fbName));
        gotThumbText.setVisibility(View.VISIBLE);
        // The note hides itself after 5000 ms.
        gotThumbText.postDelayed(() -> gotThumbText.setVisibility(View.GONE), 5000);
    }

    void showMessage(String message) {
        new MessageDialog(getActivity(), R.style.MyDialog, message).show();
    }

    /**
     * The play button shows stop while a song plays or loads, play otherwise.
     */
    void onPlayerIdle() {
        boolean busy = player != null && (player.d() || loadingSong);
        playButton.setImageDrawable(getResources().getDrawable(busy ? R.drawable.ic_action_playback_stop : R.drawable.ic_action_playback_play));
    }

    void log(String message) {
        Log.d("hwlog", "radio player: " + message);
    }

    String progressText() {
        return String.format("(%s/%s)", formatTime(player.e()), formatTime(player.f()));
    }

    /**
     * 3725000 ms gives 3725 s, 62 min and 1 h, shown as 1:02:05. Under an hour the hour part is
     * left out, so 65000 ms gives 01:05.
     */
    String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }
}
