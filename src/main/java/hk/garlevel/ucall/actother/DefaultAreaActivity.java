/*
 * Lets the user pick a city district whose area code is stored as the major or the secondary area
 * setting. onCreate reads the "setmajor" extra, shows the code already bound, wires the search
 * box, the listeners and the expandable list, and then starts an AreaLoadTask. loadAreas fills
 * areaGroups (the cities) and areaChildren (a map from city name to that city's district list)
 * from a JSON asset. filterAreas rebuilds filteredGroups and filteredChildren from searchKey, and
 * highlightKeyword colours matched text. storeArea writes the chosen "name-code" string into
 * setInfo.
 */
package hk.garlevel.ucall.actother;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.bean.AreaChild;
import hk.garlevel.ucall.bean.AreaGroup;
import hk.garlevel.ucall.util.PinyinSplitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultAreaActivity extends UCallBaseActivity {
	
	TextView cityCodeText=null;
	TextView areaCodeText=null;
	LinearLayout cityCodeLayout=null;
	private TextView clearView=null;

	/**
	 * Each entry is an AreaGroup; its name is the key into areaChildren, so both collections must
	 * be built together, as loadAreas does.
	 */
	List areaGroups=new ArrayList();//用来存放城市数据的集合对象
	Map areaChildren=new HashMap();//用来存放区县数据的集合对象
	EditText searchInput=null;//搜索框
	String searchKey=null;//搜索关键字
	ImageButton clearSearchButton=null;
	
	AreaChild selectedArea=null;//用来存放所选择的区县的数据对象
	boolean setMajor=false;//是否设置主区号
	ExpandableListView areaListView=null;
	LayoutInflater inflater=null;
	AreaAdapter areaAdapter=null;
	TextView emptyView=null;//数据为空视图
	
	/**
	 * Null until loadAreas or filterAreas runs; with no search key these alias the full
	 * collections rather than holding copies.
	 */
	List filteredGroups=null;//用来存在过滤城市数据的集合对象
	Map filteredChildren=null;//用来存放过滤区县数据的集合对象
	
	Handler handler=new AreaHandler(this);
	/**
	 * Opaque ARGB colour used for the highlight span.
	 */
	int highlightColor = 0xff95cc01;
	
	/**
	 * 按搜索关键字过滤城市和区县数据
	 */
	void filterAreas()
	{
		// An empty key restores the full lists; any other key builds fresh filtered collections
		// and leaves the originals untouched.
		if(!"".equals(searchKey))
		{
			List groups=new ArrayList();
			Map children=new HashMap();
			for(int i=0;i<areaGroups.size();i++)
			{
				AreaGroup group=(AreaGroup)areaGroups.get(i);
				// A city is tried against its name, then its pinyin abbreviation, then its full
				// pinyin; the first non-negative index decides, e.g. key "bj" can miss the Chinese
				// name but hit the abbreviation.
				int index=group.getName().indexOf(searchKey);
				if(index<0)
				{
					index=group.getPinyinAbbr().indexOf(searchKey);
					if(index<0)
					{
						index=group.getPinyin().indexOf(searchKey);
					}
				}
				// When the city itself matches, this whole list is kept unfiltered in the else
				// branch.
				List groupChildren=(List)areaChildren.get(group.getName());
				if(index<0)
				{
					//城市不匹配时，只保留匹配的区县
					int size=groupChildren.size();
					List matched=new ArrayList();
					for(int j=0;j<size;j++)
					{
						AreaChild child=(AreaChild)groupChildren.get(j);
						int childIndex=child.getName().indexOf(searchKey);
						if(childIndex<0)
						{
							// A district is tried against its name, full pinyin, abbreviation and
							// finally its code, so typing digits of an area code finds districts
							// by number.
							childIndex=child.getPinyin().indexOf(searchKey);
							if(childIndex<0)
							{
								childIndex=child.getPinyinAbbr().indexOf(searchKey);
								if(childIndex<0)
								{
									childIndex=child.getCode().indexOf(searchKey);
								}
							}
						}
						if(childIndex>=0)
						{
							matched.add(child);
						}
					}
					// A city with no matching districts is dropped, so only cities with something
					// to show remain.
					if(matched.size()>0)
					{
						groups.add(group);
						children.put(group.getName(),matched);
					}
				}
				else
				{
					groups.add(group);
					children.put(group.getName(),groupChildren);
				}
			}
			filteredGroups=groups;
			filteredChildren=children;
			return;
		}
		filteredGroups=areaGroups;
		filteredChildren=areaChildren;
	}
	
	/**
	 * 从assets读取城市和区县数据
	 */
	void loadAreas() throws IOException, JSONException
	{
		// The whole asset is collected in 1024-byte chunks before decoding, so a multi-byte UTF-8
		// character split across a chunk boundary still decodes correctly.
		InputStream in=getAssets().open("areajson.txt");
		byte[] buffer=new byte[1024];
		int len=in.read(buffer);
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		while(len!=-1)
		{
			out.write(buffer,0,len);
			len=in.read(buffer);
		}
		in.close();
		String json=new String(out.toByteArray(),"UTF-8");
		JSONArray groupArray=new JSONArray(json);
		int groupCount=groupArray.length();
		for(int i=0;i<groupCount;i++)
		{
			JSONObject groupObject=groupArray.getJSONObject(i);
			//每个对象的键即城市名
			String groupName=(String)groupObject.keys().next();
			AreaGroup group=new AreaGroup();
			group.setName(groupName);
			// As used here, index 0 of the result is the full pinyin and index 1 the abbreviation.
			String[] spellings=PinyinSplitter.toPinyin(groupName);
			group.setPinyin(spellings[0]);
			group.setPinyinAbbr(spellings[1]);
			areaGroups.add(group);
			JSONArray childArray=groupObject.getJSONArray(groupName);
			List children=new ArrayList();
			int childCount=childArray.length();
			for(int j=0;j<childCount;j++)
			{
				//每项以"-"分隔名称和区号
				String[] parts=childArray.getString(j).split("-");
				AreaChild child=new AreaChild();
				child.setName(parts[0]);
				String[] childSpellings=PinyinSplitter.toPinyin(parts[0]);
				child.setPinyin(childSpellings[0]);
				child.setPinyinAbbr(childSpellings[1]);
				child.setCode(parts[1]);
				children.add(child);
			}
			areaChildren.put(groupName,children);
		}
		// After loading, the filtered views point at the full data, so the list shows everything
		// until a key is typed.
		filteredGroups=areaGroups;
		filteredChildren=areaChildren;
	}
	
	/**
	 * 高亮 关键字 
	 */
	final SpannableString highlightKeyword(String orgText,String keyText)
	{
		 SpannableString msp =new SpannableString(orgText);
		 // Only the first occurrence is coloured, e.g. text "Guangzhou" with key "zhou" gets a
		 // span from 5 to 9; a null or empty key returns the text unstyled.
		 if(keyText != null && keyText.length() > 0){
			 //获取关键字位置
			 int index = orgText.indexOf(keyText);
			 if (index >= 0) {
			 	//设置高亮文本的颜色
				 msp.setSpan(new ForegroundColorSpan(highlightColor), index,index + keyText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			 }
		 }
		 
		 return msp;
	}
	
	/**
	 * 保存主/副区号("name-code"，空串为清除)；若是当前接听号码的区号，同时作为默认区号
	 */
	final void storeArea(String area)
	{
		// The string is "name-code", or empty to clear the binding.
		if(setMajor) setInfo.setMajorArea(area); else setInfo.setSecondArea(area);
		// The default area is also updated when both sides agree: setting the major area while the
		// answering number is the user's own (true == true), or setting the secondary area while
		// it is not (false == false).
		if(setMajor==setInfo.getAnsTel().equals(UCallApplication.getInstance().getUserSession().getPhoneNumber()))
			setInfo.setDefaultArea(area);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.default_area);
		cityCodeLayout=(LinearLayout)findViewById(R.id.ll_area);
		areaCodeText=(TextView)findViewById(R.id.tv_arear_citycode);
		clearView=(TextView)findViewById(R.id.tv_area_clear);
		// 标题栏 后退动作 监听
		this.findViewById(R.id.back_act).setOnClickListener(
				new AreaBackListener(this));

		//得到意图
		Intent intent = this.getIntent(); 
		//setMajor==true 表示设置主区号
		setMajor=intent.getBooleanExtra("setmajor",false);
		
		
		
		AppUtils.log("TTUCall","setmajor:"+setMajor);
		AppUtils.log("TTUCall","setInfo.getMajorArea():"+setInfo.getMajorArea());
		AppUtils.log("TTUCall","setInfo.getSecondArea():"+setInfo.getSecondArea());

		//得到区域选择视图
		cityCodeText=(TextView)findViewById(R.id.tv_citycode);
		if(setMajor)
		{
			// An empty stored value means nothing is bound, so the code row is hidden.
			if(setInfo.getMajorArea().length()>0)
			{
				//把主区号显示到视图上
				cityCodeText.setText(setInfo.getMajorArea());
				areaCodeText.setText(setInfo.getMajorArea());
				cityCodeLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				cityCodeText.setText("无绑定区号");
				cityCodeLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			if(setInfo.getSecondArea().length()>0)
			{
				//把附属区号显示到视图上
				cityCodeText.setText(setInfo.getSecondArea());	
				areaCodeText.setText(setInfo.getSecondArea());	
				cityCodeLayout.setVisibility(View.VISIBLE);

			}
			else
			{
				cityCodeText.setText("无绑定区号");
				cityCodeLayout.setVisibility(View.GONE);

			}
		}
		
		//设置清空设置区号按钮的事件监听器
		clearView.setOnClickListener(new ClearViewListener(this));
		emptyView=(TextView)findViewById(R.id.empty);
		//获得搜索框对象
		searchInput=(EditText)findViewById(R.id.et_areasearch);
		//添搜索框的文字变化监听
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		//获取到清空搜索框按钮图标
		clearSearchButton=(ImageButton)findViewById(R.id.ib_clear_searchkey);
		//设置清空的事件监听器
		clearSearchButton.setOnClickListener(new ClearKeyListener(this));
		//获取到可展开的 ListView
		areaListView=(ExpandableListView)findViewById(R.id.elistview);
		// The list switches to emptyView by itself whenever the adapter has no groups, e.g. when a
		// search matches nothing.
		areaListView.setEmptyView(emptyView);
		inflater=getLayoutInflater();
		// 适配器
		areaAdapter = new AreaAdapter(this);
		areaListView.setAdapter(areaAdapter);
		//设置当点击子数据的时候的事件监听器
		areaListView.setOnChildClickListener(new ChildClickListener(this));
		//建立并运行一个异步加载任务
		new AreaLoadTask(this).execute("");

	}
	


}
