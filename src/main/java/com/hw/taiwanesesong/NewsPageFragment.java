/*
 * Fragment that shows a fixed list of dated news items with a banner ad. newInstance stores the
 * page number in the arguments bundle, onCreate reads it back, and onCreateView inflates the
 * layout, fills the list view and starts loading the ad. The pause, resume and destroy calls on
 * the ad view follow the fragment lifecycle, so they need onCreateView to have run first. While
 * resumed, the fragment publishes itself in a static field, and onDestroyView clears that field.
 */
package com.hw.taiwanesesong;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NewsPageFragment extends Fragment {

    /**
     * Set from the layout in onCreateView; onResume, onPause and onDestroyView dereference it
     * without a null check.
     */
    public AdView adView;

    /**
     * Android recreates fragments through this public no-argument constructor, so the page number
     * has to travel in the arguments bundle and not in a constructor parameter.
     */
    public NewsPageFragment() {
    }

    /**
     * Holds the most recently resumed fragment, or null once that fragment's view has been
     * destroyed.
     */
    public static NewsPageFragment instance;
    private boolean created;
    private int page;
    private Context context;

    /**
     * The page number goes into the arguments bundle, so it is restored when the system recreates
     * the fragment. For example, newInstance(2) stores ARG_PAGE=2, and onCreate reads it back.
     */
    public static NewsPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        NewsPageFragment newsPageFragment = new NewsPageFragment();
        newsPageFragment.setArguments(args);
        Log.d("hwlog", String.format("%d %s", page, "fragment new instance"));
        return newsPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("hwlog", String.format("%d %s", page, "fragment create"));
        this.created = true;
        // This only works for fragments built by newInstance; otherwise getArguments() returns
        // null and the call throws.
        page = getArguments().getInt("ARG_PAGE");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.newspage_fragment, container, false);
        String[] items;
        // Each entry is a date line, a blank line, the article text and a source line. The text
        // view shows the embedded newlines as separate lines, so each row displays as a multi-line
        // block.
        items = new String[]{
                "20170201\n\n以一首膾炙人口的「燒肉粽」，紅遍大街小巷的台語低音歌王郭金發，8日傍晚在高雄參加衛武營重陽節活動演出時在台上突然昏倒，送醫不治，享壽72歲。\n自由時報電子報\n",
                "20170130\n\n本屆金鐘獎的最後一個表演，是伍佰和樂團「China Blue」帶來的「我的搖滾金鐘」。表演一開始，影片竟然出現了鈕承澤2004年拍攝的《求婚事務所》的片段，除了有小S和聶雲入鏡，甚至還有伍佰本人，讓觀眾驚呼「都忘了伍佰有演過戲」！\n自由時報\n",
                "20170124\n\nNo Name向來熱心公益，近期與創世基金會合作推出公益單曲〈憨膽〉，出道11年的他，這回首度挑戰演唱台語歌，花了2個月苦練閩南語詞彙與俚語，他表示：「勇敢是做什麼都不怕，而為了愛即使害怕，也依然堅持向前叫做勇氣，就是這首歌曲的主旨，希望也能讓人感受到歌裡的草根性與真誠、溫暖與感恩。」\n中國時報\n",
                "20170115\n\n為了在10月11日演唱會上帶給台灣歌迷驚喜，從小在美國長大，一句台語也不會說的王力宏，近來苦練五月天的招牌台語歌「心中無別人」在KEYBORAD老師洪榮宏弟弟洪敬堯的一句句調教下，王力宏的台語歌唱得有模有樣，充分展現他過人的語言天份。\nTVBS新聞\n",
                "20170101\n\n國寶級歌后江蕙（二姐）2016年9月13日在高雄巨蛋將麥克風鎖進水晶珠寶盒中，自己忍不住淚崩，更逼哭許多陪伴她幾十年的死忠鐵粉，等了許久二姐終於推出演唱會DVD，談及這一年來的退休生活，她淡淡地說：「都還在放空啦，沒有太大改變，也沒感覺真正退休。」笑說自己沒事就在家「追劇」，享受閒靜生活。\n東森新聞\n"
        };
        ListView newsList = (ListView) rootView.findViewById(R.id.listView);
        // This four-argument form binds each string to the android.R.id.text1 view inside the
        // simple_list_item_1 row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
            getActivity(),
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            items
        );
        newsList.setAdapter(adapter);
        newsList.setOnItemClickListener(new NewsPageItemClickListener(this));

        this.adView = (AdView)rootView.findViewById(R.id.adView);
        // The emulator and the two listed device IDs receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("3AA4477AF597E33441B2533566C6FB6E")
            .addTestDevice("EF5F458D40D2602F2C57E04D12477D3B")
            .build();
        adView.loadAd(adRequest);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static reference is set on each resume, so it always points at the fragment that
        // resumed last.
        NewsPageFragment.instance = this;
        adView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
        Log.d("hwlog", "news page is pause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static reference is cleared before the ad view is destroyed, so it does not keep a
        // fragment whose view is gone.
        NewsPageFragment.instance = null;
        adView.destroy();
    }
}
