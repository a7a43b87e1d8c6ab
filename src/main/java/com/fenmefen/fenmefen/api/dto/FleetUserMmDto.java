/*
 * Holds one record with an id, an alias, four timestamps and a resource identifier, and exposes it
 * through BaseMmoDto in the same way MmDto does. The interface getters map onto its own fields:
 * the cable id is id, the cable identifier is resourceIdentifier, and the cable name is alias,
 * falling back to id. There is no contract field, so the contract number is null. Each field is
 * set through its own setter, and none of them checks its value.
 */
package com.fenmefen.fenmefen.api.dto;

import com.fenmefen.fenmefen.api.dto.external.BaseMmoDto;

import org.joda.time.DateTime;

public class FleetUserMmDto implements BaseMmoDto {

    private String      id;
    private String      alias;
    private DateTime    creationDate;
    private DateTime    startDate;
    private DateTime    endDate         ;
    private DateTime    changeDate;
    private String      resourceIdentifier;

    public String getAlias()
    {
        return alias;
    }

    @Override
    public String getCableId()
    {
        return id;
    }

    @Override
    public String getCableIdentifier()
    {
        return resourceIdentifier;
    }

    @Override
    public String getCableName()
    {
        // Falls back to id only when alias is null; an empty alias is returned as it is. For
        // example, with alias null and id "42" the result is "42".
        return alias != null ? alias : id;
    }

    public DateTime getChangeDate()
    {
        return changeDate;
    }

    @Override
    public String getContractNumber()
    {
        // Always null here, so any caller of BaseMmoDto.getContractNumber must handle a missing
        // value for this type.
        return null;
    }

    public DateTime getCreationDate()
    {
        return creationDate;
    }

    public DateTime getEndDate()
    {
        return endDate;
    }

    public String getId()
    {
        return id;
    }

    public String getResourceIdentifier()
    {
        return resourceIdentifier;
    }

    public DateTime getStartDate()
    {
        return startDate;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setChangeDate(DateTime changeDate)
    {
        this.changeDate = changeDate;
    }

    public void setCreationDate(DateTime creationDate)
    {
        this.creationDate = creationDate;
    }

    public void setEndDate(DateTime endDate)
    {
        this.endDate = endDate;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setResourceIdentifier(String resourceIdentifier)
    {
        this.resourceIdentifier = resourceIdentifier;
    }

    public void setStartDate(DateTime startDate)
    {
        this.startDate = startDate;
    }

}
