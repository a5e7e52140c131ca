package io.galvafen.huoyun.entity;

import java.util.List;

/**
 * data of api/v2/rank: the ranked users.
 */
public class Rank {
    private List<Users> users;

    public List<Users> getUsers() {
        return users;
    }
}
