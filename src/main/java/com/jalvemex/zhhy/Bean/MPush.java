package com.jalvemex.zhhy.Bean;

/**
 * A message pushed to the user: a supply or demand message, with SdInfoBean's fields (type,
 * created_at in milliseconds, choose marked locally for deletion).
 */
public class MPush extends SdInfoBean {
}
