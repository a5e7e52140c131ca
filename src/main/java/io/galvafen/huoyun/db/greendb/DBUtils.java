/*
 * Gives access to a local region table of provinces, cities and districts linked by parent id,
 * read through greenDAO and seeded from a bundled JSON asset whenever the table is empty.
 * getInstance must run first, because it opens the DAO and stores the Handler that each background
 * query reports to. The init and find methods each start a new thread, run the query there, and
 * post the result as a Message whose what field names the query: 1 provinces, 2 cities, 3
 * districts, 4 name search, or a caller-chosen code. findRegionById and getRegionByNameAndPId run
 * on the calling thread.
 */
package io.galvafen.huoyun.db.greendb;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.file.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    private static DBUtils instance;
    private RegionDao regionDao;
    private static Context mContext;
    private static Handler mHandler;

    private DaoSession mDaoSession;

    private DBUtils() {
    }

    /**
     * Builds a fresh DBUtils on every call and overwrites the static one. The context must not be
     * null, because getApplicationContext is called on it straight away.
     */
    public static DBUtils getInstance(Context context, Handler handler) {
        instance = new DBUtils();
        mContext = context.getApplicationContext();
        instance.mDaoSession = BaseApplication.getDaoSession(context);
        instance.regionDao = instance.mDaoSession.getRegionDao();
        // A null handler keeps the previously stored one, which is static and shared. Background
        // queries can only post once some call has supplied a handler.
        if (null!=handler){
            mHandler = handler;
        }

        Log.e("TAG", instance.regionDao.loadAll().isEmpty()+"---------");

        // 数据库为空时从assets导入地区数据
        if (instance.regionDao.loadAll().isEmpty()) {
            // Runs only while the table has no rows. It reads json.txt from assets and parses it
            // as a list of Region on the calling thread, so later calls skip it.
            String json = FileUtil.getStringFromAssets(context,"json.txt");

            List<Region> regions = (List<Region>) GsonUtil.fromJson(json, new TypeToken<List<Region>>() {
            }.getType());
            instance.regionDao.insertInTx(regions);
        }
        return instance;
    }

    public List<Region> loadAllRegion() {
        return regionDao.loadAll();
    }

    /**
     * 加载所有省份
     */
    public void initProvince(){
        new Thread(){
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                // Provinces are the regions whose Parent_id is "1". Every province query in this
                // class uses the same rule.
                msg.obj = regionDao.queryBuilder().where(RegionDao.Properties.Parent_id.eq("1")).list();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 按id列表加载省份，列表为空时加载所有省份
     * @param ids
     */
    public void initProvinceByIdForList(final List<String> ids){
        new Thread(){
            @Override
            public void run() {
                Log.e("TAG1","init province -----");
                Message msg = new Message();
                // ids must not be null. An empty list means all provinces, as in initProvince.
                if (ids.isEmpty()){
                    List<Region> regions = regionDao.queryBuilder().where(RegionDao.Properties.Parent_id.eq("1")).list();
                    msg.obj = regions;
                }else {
                    List<Region> regionList = new ArrayList<>();
                    for (String id : ids){
                        // Each id must also belong to a province. Unknown or non-province ids give
                        // null and are skipped, so the result follows the order of ids, and
                        // duplicate ids give duplicate entries.
                        Region  region =  regionDao.queryBuilder().where(RegionDao.Properties.Parent_id.eq("1")).where(RegionDao.Properties.Id.eq(id)).unique();
                        if (region != null){
                            regionList.add(region);
                        }
                    }
                    msg.obj = regionList;
                }
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    public void initCities(final String code){
        new Thread(){
            @Override
            public void run() {
                Log.e("TAG1", "initCities  -----");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = regionDao.queryBuilder().where(RegionDao.Properties.Parent_id.eq(code)).list();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    public void initDistricts(final String code){
        new Thread(){
            @Override
            public void run() {
                Log.e("TAG1", "initDistricts  -----");
                Message msg = new Message();
                msg.what = 3;
                List<Region> regions = new ArrayList<>();
                // The region itself comes first, then its children. For code "320100" the receiver
                // gets that region followed by every region whose parent is "320100". If no row
                // has that id, the first element is null.
                regions.add(findRegionById(code));
                regions.addAll(regionDao.queryBuilder().where(RegionDao.Properties.Parent_id.eq(code)).list());
                msg.obj = regions;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    public Region findRegionById(String id) {
        return regionDao.queryBuilder().where(RegionDao.Properties.Id.eq(id)).unique();
    }

    public Region getRegionByNameAndPId(String parent_id,String name){
        // The name matches by prefix through SQL LIKE, so % or _ inside name act as wildcards.
        // unique returns null on no match and throws when several regions under that parent match.
        return regionDao.queryBuilder().where(RegionDao.Properties.Parent_id.eq(parent_id)).where(RegionDao.Properties.Name.like(name+"%")).unique();
    }

    /**
     * i is handed back unchanged in the Bundle and go becomes msg.what, which lets one handler
     * tell several pending lookups apart.
     */
    public void findCityByRegionId(final String regionId, final int i ,final int go){

        new Thread() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                City city = new City();
                // Only a non-empty six-character id is handled. Any other id ends the thread
                // without posting a message.
                if (!StringUtils.isEmpty(regionId) && regionId.length() == 6)         {
                    // 六位地区码：前两位为省，中间两位为市，后两位为区
                    Region provinceRegion =  regionDao.queryBuilder().where(RegionDao.Properties.Id.eq(regionId.substring(0,2)+"0000")).unique();
                    city.setProvinceCode(provinceRegion.getId());
                    city.setProvince(provinceRegion.getName());
                    city.setRegionId(provinceRegion.getId());
                    sb.append(provinceRegion.getName());

                    // Trace for "320506": it looks up province "320000", city "320500" and
                    // district "320506", joins the three names, and leaves regionId at the
                    // district. For "320500" the district step is skipped and 全市 is appended. For
                    // "320000" the result is the province name plus 全省. The rows looked up must
                    // exist, because their names are read without a null check.
                    if (!regionId.endsWith("0000")){
                        Region cityRegion = regionDao.queryBuilder().where(RegionDao.Properties.Id.eq(regionId.substring(0,4)+"00")).unique();
                        city.setCity(cityRegion.getName());
                        city.setCityCode(cityRegion.getId());
                        city.setRegionId(cityRegion.getId());
                        sb.append(cityRegion.getName());
                    } else {
                        sb.append("全省");
                    }

                    if (!regionId.endsWith("00")) {
                        Region districtRegion = regionDao.queryBuilder().where(RegionDao.Properties.Id.eq(regionId)).unique();
                        city.setDistrict(districtRegion.getName());
                        city.setDistrictCode(districtRegion.getId());
                        city.setRegionId(districtRegion.getId());
                        sb.append(districtRegion.getName());
                    } else if (!regionId.endsWith("0000")) {
                        sb.append("全市");
                    }
                    Log.e("TAG", sb.toString() +"------"+ city.toString());

                    Message msg =  new Message();
                    Bundle b = new Bundle();
                    b.putInt("i",i);
                    b.putString("city",sb.toString());
                    msg.setData(b);
                    msg.what = go;
                    msg.obj = city;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();

    }

    public void findCitysByName(final String name){
        new Thread() {

            @Override
            public void run() {
                List<City> cityList = new ArrayList<>();
                // Searches cities and districts only: regions whose parent is "1" are provinces
                // and are excluded. Names match by prefix.
                List<Region> regions = regionDao.queryBuilder().where(RegionDao.Properties.Parent_id.notEq("1")).where(RegionDao.Properties.Name.like(name+"%")).list();
                for (Region region : regions) {
                    City city = new City();
                    Region region1 = findRegionById(region.getParent_id());
                    // 上级为省份时，当前地区为市
                    if (region1.getParent_id().equals("1")){
                        city.setProvince(region1.getName());
                        city.setProvinceCode(region1.getId());
                        city.setCityCode(region.getId());
                        city.setCity(region.getName());
                        city.setRegionId(region.getId());
                    }else{
                        Region region2 = findRegionById(region1.getParent_id());
                        city.setProvince(region2.getName());
                        city.setProvinceCode(region2.getId());
                        city.setCity(region1.getName());
                        city.setCityCode(region1.getId());
                        city.setDistrictCode(region.getId());
                        city.setDistrict(region.getName());
                        city.setRegionId(region.getId());
                    }
                    cityList.add(city);
                }
                Message msg = new Message();
                // Posted with what = 4, holding one City per matching region in query order. The
                // list may be empty.
                msg.what = 4;
                msg.obj = cityList;
                mHandler.sendMessage(msg);
            }
        }.start();
    }



}
