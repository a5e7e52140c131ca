package io.galvafen.huoyun.db.greendb;

// Written in the form greenDAO 2.1's generator gives; keep in step with RegionDao.
/**
 * Entity mapped to table "REGION". Also filled by Gson from assets/json.txt (keys id, name,
 * parent_id); provinces have parent_id "1".
 */
public class Region {

    private String id;
    private String name;
    private String parent_id;

    public Region() {
    }

    public Region(String id, String name, String parent_id) {
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

}
