package com.solbenex.dimension.bean.bean_zjx;

/**
 * /praise/music, same shape as /praise/dance.
 */
public class MusicPraiseBean extends DancePraiseBean {
}
