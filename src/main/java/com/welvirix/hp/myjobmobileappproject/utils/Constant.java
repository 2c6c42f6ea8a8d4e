/*
 * Collects app-wide constants: service endpoint addresses, two image-pick request codes and IT job
 * type labels.
 */
package com.welvirix.hp.myjobmobileappproject.utils;

public interface Constant {
    final static String INSERT_JOB_URL = "https://api.example/myjobs/insert_data.php";
    final static String GET_JOB_URL = "https://api.example/myjobs/get_jobs.php";
    final static String GET_FAVORITE_URL = "https://api.example/myjobs/get_favorite.php";
    final static String INSERT_FAVORITE_URL = "https://api.example/myjobs/insert_favorite.php";
    final static String DELETE_FAVORITE_URL = "https://api.example/myjobs/delete_favorite.php";

    final static int PICK_IMAGE_REQUEST = 1;
    final static int PICK_IMAGE_REQUEST_2 = 2;

    /**
     * As an interface field this array is implicitly public static final, so the reference is
     * fixed but its elements stay writable.
     */
    String[] IT_JOB_TYPES = {"IT-Web","Software","DB","QA","PM"};
}
