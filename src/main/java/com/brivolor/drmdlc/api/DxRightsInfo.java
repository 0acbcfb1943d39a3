/*
 * Adapts a DxRightsObject to IDxRightsInfo by forwarding every query to the wrapped object. The
 * count and interval getters replace the NO_VALUE_RESULT marker with -1, getStatus maps two known
 * statuses onto RightsStatus, and each constraint check tests one bit of the constraint mask.
 */
package com.brivolor.drmdlc.api;

import java.util.Date;

/**
 * An implementation of IDxRightsInfo that decorates a {@link DxRightsObject}.
 * 
 */
public class DxRightsInfo implements IDxRightsInfo
{
	public DxRightsInfo(DxRightsObject aRights)
	{
		mRights = aRights;
	}
	
	@Override
	public long getCountLeft()
	{
        long intResult = mRights.getCountLeft();
        
        // Only the exact value 4294967295 counts as absent; any other value, including 0, is
        // returned unchanged.
        if (intResult == NO_VALUE_RESULT) 
        {
            intResult = -1;
        }
        
		return intResult;
	}

	@Override
	public Date getEndTime()
	{
		return mRights.getEndTime();
	}

	@Override
	public long getInitialCount()
	{
        long intResult = mRights.getInitialCount();
        
        if (intResult == NO_VALUE_RESULT) 
        {
            intResult = -1;
        }
        
		return intResult;
	}

	@Override
	public long getIntervalPeriodInSeconds()
	{
        long intResult = mRights.getIntervalPeriodInSeconds();
        
        if (intResult == NO_VALUE_RESULT) 
        {
            intResult = -1;
        }
        
		return intResult;
	}

	@Override
	public Date getStartTime()
	{
		return mRights.getStartTime();
	}

	@Override
	public RightsStatus getStatus()
	{
		switch (mRights.getStatus())
		{
        case DX_RO_STATUS_VALID :
            return RightsStatus.VALID;
        case DX_RO_STATUS_FUTURE :
            return RightsStatus.FUTURE;
		}
		// Any status other than valid or future yields null, so callers must handle null.
		return null;
	}

	@Override
	public boolean hasCountConstraint()
	{
		// Other bits are ignored: a mask of 0x24 gives true here and also for the time check.
		return ((mRights.getConstraints() & 0x20L) > 0);
	}

	@Override
	public boolean hasIntervalConstraint()
	{
		return ((mRights.getConstraints() & 8L) > 0);
	}

	@Override
	public boolean hasTimeConstraint()
	{
		return ((mRights.getConstraints() & 4L) > 0);
	}

	private DxRightsObject mRights;
	private static final long NO_VALUE_RESULT = 0xffffffffL;
}
