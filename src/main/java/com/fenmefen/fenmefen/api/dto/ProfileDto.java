/*
 * Holds a user profile: language, time zone and locale strings, name and salutation fields, a
 * birth date, an AddressDto, email, username, password and a push-notification flag. Most fields
 * also have a fluent method that sets them and returns this, while name1, name2 and the flag can
 * be set only through their setters. equals, hashCode and toString cover every field through
 * commons-lang3 builders.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.joda.time.DateTime;

public class ProfileDto {

    private String      language;
    private String      timeZone;
    private String      locale;
    private String      title;
    private String      salutation;
    private String      firstName;
    private String      lastName;
    private String      name1;
    private String      name2;
    /**
     * Compared with Joda DateTime.equals, which also compares the time zone, so the same birth
     * instant held in two zones makes two profiles unequal.
     */
    private DateTime    birthDate;
    private AddressDto  address;
    private String      email;
    private String      username;
    private String      password;
    /**
     * A primitive boolean, so it is compared, hashed and printed through the boolean overloads
     * of append.
     */
    private boolean     canReceivePushNotifications;

    /**
     * setAddress stores the given reference rather than a copy, so later changes to that
     * AddressDto show through this profile.
     */
    public ProfileDto address(final AddressDto address)
    {
        setAddress(address);
        return this;
    }

    public ProfileDto birthDate(final DateTime birthDate)
    {
        setBirthDate(birthDate);
        return this;
    }

    public ProfileDto email(final String email)
    {
        setEmail(email);
        return this;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final ProfileDto rhs = (ProfileDto) obj;
        // The address takes part through AddressDto.equals, so two profiles holding separately
        // built but matching addresses are equal only if AddressDto compares by value.
        return new EqualsBuilder().append(language, rhs.language).append(timeZone, rhs.timeZone).append(locale, rhs.locale).append(title, rhs.title)
                .append(salutation, rhs.salutation).append(firstName, rhs.firstName).append(lastName, rhs.lastName).append(name1, rhs.name1)
                .append(name2, rhs.name2).append(birthDate, rhs.birthDate).append(address, rhs.address).append(email, rhs.email)
                .append(username, rhs.username).append(password, rhs.password).append(canReceivePushNotifications, rhs.canReceivePushNotifications)
                .isEquals();
    }

    public ProfileDto firstName(final String firstName)
    {
        this.setFirstName(firstName);
        return this;
    }

    public AddressDto getAddress()
    {
        return address;
    }

    public DateTime getBirthDate()
    {
        return birthDate;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getLocale()
    {
        return locale;
    }

    public String getName1()
    {
        return name1;
    }

    public String getName2()
    {
        return name2;
    }

    public String getPassword()
    {
        return password;
    }

    public String getSalutation()
    {
        return salutation;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUsername()
    {
        return username;
    }

    @Override
    public int hashCode()
    {
        // Mirrors equals field for field and in the same order; adding a field to one method
        // without the other would let equal profiles hash differently.
        return new HashCodeBuilder().append(language).append(timeZone).append(locale).append(title).append(salutation).append(firstName).append(lastName).append(name1).append(name2)
                .append(birthDate).append(address).append(email).append(username).append(password).append(canReceivePushNotifications).toHashCode();
    }

    /**
     * The is-prefix follows the JavaBeans rule for primitive boolean getters, so bean-based
     * mappers see a property named canReceivePushNotifications.
     */
    public boolean isCanReceivePushNotifications()
    {
        return canReceivePushNotifications;
    }

    public ProfileDto language(final String language)
    {
        this.setLanguage(language);
        return this;
    }

    public ProfileDto lastName(final String lastName)
    {
        this.setLastName(lastName);
        return this;
    }

    public ProfileDto locale(final String locale)
    {
        this.setLocale(locale);
        return this;
    }

    public ProfileDto password(final String password)
    {
        this.setPassword(password);
        return this;
    }

    public ProfileDto salutation(final String salutation)
    {
        // Assigns the field directly instead of calling setSalutation, unlike the other fluent
        // methods, so an override of setSalutation does not run from here.
        this.salutation = salutation;
        return this;
    }

    public void setAddress(final AddressDto address)
    {
        this.address = address;
    }

    public void setBirthDate(final DateTime birthDate)
    {
        this.birthDate = birthDate;
    }

    /**
     * The parameter is primitive, so passing a null Boolean throws NullPointerException on
     * unboxing before this method runs.
     */
    public void setCanReceivePushNotifications(final boolean canReceivePushNotifications)
    {
        this.canReceivePushNotifications = canReceivePushNotifications;
    }

    public void setEmail(final String email)
    {
        this.email = email;
    }

    public void setFirstName(final String firstName)
    {
        this.firstName = firstName;
    }

    public void setLanguage(final String language)
    {
        this.language = language;
    }

    public void setLastName(final String lastName)
    {
        this.lastName = lastName;
    }

    public void setLocale(final String locale)
    {
        this.locale = locale;
    }

    public void setName1(final String name1)
    {
        this.name1 = name1;
    }

    public void setName2(final String name2)
    {
        this.name2 = name2;
    }

    public void setPassword(final String password)
    {
        this.password = password;
    }

    public void setSalutation(final String salutation)
    {
        this.salutation = salutation;
    }

    public void setTimeZone(final String timeZone)
    {
        this.timeZone = timeZone;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public void setUsername(final String username)
    {
        this.username = username;
    }

    public ProfileDto timeZone(final String timeZone)
    {
        this.setTimeZone(timeZone);
        return this;
    }

    public ProfileDto title(final String title)
    {
        this.setTitle(title);
        return this;
    }

    @Override
    public String toString()
    {
        // Lists every field in declaration order, with the address rendered by AddressDto.toString
        // and the birth date by DateTime.toString.
        return new ToStringBuilder(this).append("language", language).append("timeZone", timeZone).append("locale", locale).append("title", title)
                .append("salutation", salutation).append("firstName", firstName).append("lastName", lastName).append("name1", name1)
                .append("name2", name2).append("birthDate", birthDate).append("address", address).append("email", email).append("username", username)
                .append("password", password).append("canReceivePushNotifications", canReceivePushNotifications).toString();
    }

    /**
     * Like the other fluent methods, this overwrites any earlier value and returns the same
     * instance, not a copy.
     */
    public ProfileDto username(final String username)
    {
        setUsername(username);
        return this;
    }
}
