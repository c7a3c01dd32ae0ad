package com.bravero.webser.pregnant.opt;

/**
 * Care data of a prenatal care record.
 */
public class BaseCareDataInfo {
}
