package com.dradelio.hjbus.team.wallet;

/**
 * Reply of /appBuItm/fundDtl.do for the team's fund records, in the same shape as the cash-out
 * records of TrainsTiData.
 */
public class TrainsZi extends TrainsTiData {
}
